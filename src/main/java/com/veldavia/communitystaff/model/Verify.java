/*
 * Serializable holder for identity verification: a status string plus ID name, number and photo.
 */
package com.veldavia.communitystaff.model;

import java.io.Serializable;

public class Verify implements Serializable{

    public String verify;
    public String id_name;
    public String id_number;
    public String id_photo;
}
