/*
 * Orders cities by the natural compareTo order of their names; SpacesPresenter uses it when no
 * location is present.
 */
package com.elrodor.main.spaces;

import com.elrodor.models.City;

import java.util.Comparator;

public class NameComparator implements Comparator {

    public int compareByName(City s1, City s2) {
        return s1.name().compareTo(s2.name());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((City) o1, (City) o2);
    }
}
