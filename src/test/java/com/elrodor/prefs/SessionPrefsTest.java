/*
 * Checks that SessionPrefs saves one email and password under each space of the given membership
 * links. It also checks that the reactive getters, read by blocking, answer per space, with false
 * and an empty string for a space that got nothing.
 */
package com.elrodor.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrodor.models.MembershipLink;
import com.elrodor.models.MembershipLinkData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionPrefsTest {

    /**
     * Builds a link whose id is "m-" plus the space id, so "s1" gives "m-s1"; only the space id
     * matters to the prefs checks.
     */
    private static MembershipLink link(String spaceId) {
        return MembershipLinkData.builder().id("m-" + spaceId).spaceId(spaceId).membershipName("Flex").build();
    }

    @Test
    public void keepsCredentialsPerLinkedSpace() {
        SessionPrefs prefs = new SessionPrefs();
        prefs.saveSpaceCredentials(Arrays.asList(link("s1"), link("s2")), "ann@example.com", "secret");

        assertTrue(prefs.hasSpaceCredentials("s2").blockingGet());
        assertEquals("ann@example.com", prefs.getSpaceEmail("s1").blockingGet());
        assertEquals("secret", prefs.getSpacePassword("s2").blockingGet());
        assertFalse(prefs.hasSpaceCredentials("s3").blockingGet());
        assertEquals("", prefs.getSpaceEmail("s3").blockingGet());
    }
}
