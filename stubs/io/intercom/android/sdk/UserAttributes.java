// Stand-in for Intercom's UserAttributes (`io.intercom.android.sdk.UserAttributes`): attributes
// to set on the registered user.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only withName exists in this stub; Intercom's Builder also sets email, phone and custom
 * attributes.
 */
public class UserAttributes {
    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    public Map<String, Object> toMap() {
        return attributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new LinkedHashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(attributes);
        }
    }
}
