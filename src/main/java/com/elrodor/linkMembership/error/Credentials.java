/*
 * Email and password pair; LoginCredentials supplies the builder-made concrete implementation.
 */
package com.elrodor.linkMembership.error;

import org.immutables.value.Value;

@Value.Immutable
public abstract class Credentials {

    public abstract String getEmail();

    public abstract String getPassword();

}
