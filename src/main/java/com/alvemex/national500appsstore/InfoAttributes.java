/*
 * Holds seven text fields of one account record: street_address, accountno, consumername,
 * senction_tarrif, mobile_no, name and department_id. All constructor arguments are Strings, so a
 * call must pass them in the declared order, which differs from the order of the getters. Swapped
 * values compile without error.
 */
package com.alvemex.national500appsstore;

public class InfoAttributes {
	private String street_address;
	private String accountno;
	private String consumername;
	private String senction_tarrif;
	private String mobile_no;
	private String name;
	private String department_id;
		
	public InfoAttributes(String street_address, String accountno, String consumername,
											String senction_tarrif, 
											String mobile_no,String name,String department_id
			) {
		super();
		this.street_address= street_address;
		this.accountno = accountno;
		this.consumername = consumername;
		this.senction_tarrif= senction_tarrif;
		this.mobile_no=mobile_no;
		this.name=name;
		this.department_id=department_id;
		
		
	}
	public String getAccountno() {
		return accountno;
	}

	public String getConsumername() {
		return consumername;
	}

	public String getSenction_tarrif() {
		return senction_tarrif;
	}

	public String getStreet_address() {
		return street_address;
	}
	public String getMobile_no() {
		return mobile_no;
	}
	public String getName() {
		return name;
	}
	public String getDepartment_id() {
		return department_id;
	}

	
}
