/*
 * Row contract that gives each list entry its adapter view type code.
 */
package com.elrodor.main.spaces;

public interface ListItem {

    int getListItemType();

    public class ViewTypes {
        public static final int SPACE = 1;
        public static final int HEADER = 2;
    }
}
