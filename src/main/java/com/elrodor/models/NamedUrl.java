/*
 * Contract for a value that pairs a name with a URL string.
 */
package com.elrodor.models;

public interface NamedUrl {
    String name();
    String url();
}
