/*
 * Describes one permission to ask for, with an optional rationale title and message;
 * PermissionManager shows the rationale only when both are present.
 */
package com.elrodor.location;

import com.google.common.base.Optional;
import com.elrodor.location.PermissionManager.PermissionType;

import org.immutables.value.Value;

@Value.Immutable
public interface PermissionRequest {

    PermissionType getPermission();

    Optional<String> getRationaleTitle();

    Optional<String> getRationaleMsg();
}
