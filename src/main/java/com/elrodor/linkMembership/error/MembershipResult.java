/*
 * Outcomes of membership operations as subclasses that consumers branch on by type. Only
 * LoadSuccessResult and ServerErrorResult carry data, with concrete builder-made forms in
 * ImmutableMembershipResult. The other subclasses are empty markers created directly.
 */
package com.elrodor.linkMembership.error;

import com.elrodor.models.MembershipLink;
import com.elrodor.models.NamedUrl;

import java.util.List;

import org.immutables.value.Value;

@Value.Enclosing
 public abstract class MembershipResult {

     @Value.Immutable
     public static abstract class LoadSuccessResult extends MembershipResult {

         /**
          * The built list is unmodifiable and rejects null elements.
          */
         public abstract List<MembershipLink> getMembershipLinks();
     }

     /**
      * The concrete form returns the required message from name() and the nullable code from
      * url().
      */
     @Value.Immutable
     public static abstract class ServerErrorResult extends MembershipResult implements NamedUrl {}

     public static class ResponseResult extends MembershipResult {}

     public static class CancelledResult extends MembershipResult {}

     public static class InvalidInputResult extends MembershipResult {}

     public static class NetworkErrorResult extends MembershipResult {}

     public static class LoginStartedResult extends MembershipResult {}

}
