/*
 * Holds one lease entry as an integer id and a name, both set by the constructor and readable or
 * replaceable through plain getters and setters that do no checks.
 */
package com.garnevik.shipper.bean;

public class ConcreteTrafficLeaseItem {
    public int getLease_id() {
        return lease_id;
    }

    public void setLease_id(int lease_id) {
        this.lease_id = lease_id;
    }

    public String getLease_name() {
        return lease_name;
    }

    public void setLease_name(String lease_name) {
        this.lease_name = lease_name;
    }

    private int lease_id;
    private String lease_name;

    public ConcreteTrafficLeaseItem(int id,String name){
        lease_id = id;
        lease_name = name;
    }
}
