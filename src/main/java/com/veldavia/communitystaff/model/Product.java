/*
 * Holds one product line of an order, with price, quantity, amount, package price and spec, all
 * kept as strings.
 */
package com.veldavia.communitystaff.model;

public class Product {

    public String order_id;
    public String product_id;
    public String product_name;
    public String pid;
    public String product_price;
    public String product_number;
    public String amount;
    public String package_price;
    public String spec_id;
}
