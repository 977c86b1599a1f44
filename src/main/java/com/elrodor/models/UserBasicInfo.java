/*
 * Abstract user record read through getters: id, name, email and an Optional facebookUserId.
 */
package com.elrodor.models;

import org.immutables.value.Value;

@Value.Immutable
public abstract class UserBasicInfo {
    public abstract String getId();

    public abstract String getName();

    public abstract String getEmail();

    public abstract com.google.common.base.Optional<String> getFacebookUserId();
}
