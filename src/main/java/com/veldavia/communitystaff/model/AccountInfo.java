/*
 * Serializable holder of an account's name, number, title and value, all kept as strings.
 */
package com.veldavia.communitystaff.model;

import java.io.Serializable;

public class AccountInfo implements Serializable{

    public String account_name;
    public String account_number;
    public String account_title;
    public String account_value;
}
