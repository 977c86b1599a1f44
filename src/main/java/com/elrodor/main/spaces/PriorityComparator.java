/*
 * Orders spaces by ascending priority and falls back to name when priorities tie; SpacesPresenter
 * sorts each city's spaces with it when no location is known.
 */
package com.elrodor.main.spaces;

import com.elrodor.models.Space;

import java.util.Comparator;

public class PriorityComparator implements Comparator {

    public int compareByPriorityThenName(Space s1, Space s2) {
        int priority = s1.priority().compareTo(s2.priority());
        return priority == 0 ? s1.name().compareTo(s2.name()) : priority;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPriorityThenName((Space) o1, (Space) o2);
    }
}
