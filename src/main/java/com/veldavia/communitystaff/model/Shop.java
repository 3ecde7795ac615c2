/*
 * Holds a shop's ID, title, address, phone and logo, all as strings.
 */
package com.veldavia.communitystaff.model;

public class Shop {

    public String shop_id;
    public String title;
    public String addr;
    public String phone;
    public String logo;
}
