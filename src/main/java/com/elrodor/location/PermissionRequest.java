package com.elrodor.location;

import com.b.a.b.b_2;
import com.elrodor.location.PermissionManager.PermissionType;

import org.immutables.value.Value;

@Value.Immutable
public interface PermissionRequest {

    PermissionType getPermission();

    b_2<String> getRationaleTitle();

    b_2<String> getRationaleMsg();
}
