/*
 * Request body for adding or editing an invoice header, with every field sent as text.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 添加/修改发票抬头
 */

public class RqAddServiceInvoiceEntity {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("id")
    private String id;//抬头ID，添加时为空
    @JsonProperty("company_name")
    private String company;//公司名称
    /**
     * The Java names are shortened (taxno, addr, banknum, tel), but the annotations set the JSON
     * keys to tax_num, address, bank_num and phone, so renaming a field leaves the JSON unchanged.
     */
    @JsonProperty("tax_num")
    private String taxno;//税号
    @JsonProperty("address")
    private String addr;//地址
    @JsonProperty("bank_name")
    private String bank;//开户银行
    @JsonProperty("bank_num")
    private String banknum;//银行账号
    @JsonProperty("phone")
    private String tel;//电话

    /**
     * Eight String parameters; the argument order must match exactly, because a swap still
     * compiles.
     */
    public RqAddServiceInvoiceEntity(String userid, String id, String company, String taxno, String addr, String bank, String banknum, String tel) {
        this.userid = userid;
        this.id = id;
        this.company = company;
        this.taxno = taxno;
        this.addr = addr;
        this.bank = bank;
        this.banknum = banknum;
        this.tel = tel;
    }
}
