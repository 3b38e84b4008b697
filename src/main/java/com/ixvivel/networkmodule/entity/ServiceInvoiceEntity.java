package com.ixvivel.networkmodule.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 发票抬头
 */
public class ServiceInvoiceEntity implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("company_name")
    private String company_name;
    @JsonProperty("tax_num")
    private String tax_num;
    @JsonProperty("address")
    private String address;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("bank_name")
    private String bank_name;
    @JsonProperty("bank_num")
    private String bank_num;
    @JsonProperty("entry_date")
    private String entry_date;

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTax_num() {
        return tax_num;
    }

    public void setTax_num(String tax_num) {
        this.tax_num = tax_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getEntry_date() {
        return entry_date;
    }
}
