/*
 * Holds a pair of string lists named key and value, each starting empty rather than null.
 */
package com.veldavia.communitystaff.model;

import java.util.ArrayList;
import java.util.List;

public class MonthDetail {

    public List<String> key = new ArrayList<>();
    public List<String> value = new ArrayList<>();
}
