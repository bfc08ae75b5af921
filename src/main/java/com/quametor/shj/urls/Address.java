/*
 * Copies the name, address_name, id, default and phone strings of one JSON record into the five
 * part_ fields and keeps the whole record's text in all. getJson rebuilds a key/value string from
 * those fields using the same five keys.
 */
package com.quametor.shj.urls;

import com.core.entity.Entity;

import org.json.JSONObject;

/**
 * 地址的实体类
 */
public class Address extends Entity{

	/**
	 * 收件人姓名
	 */
	public String part_name;
	/**
	 * 收件人地址
	 */
	public String part_type;
	/**
	 * 地址ID
	 */
	public String part_sa;
	
	/**
	 * 是否是默认地址
	 */
	public String part_choise;
	/**
	 * 收件人电话号码
	 */
	public String part_updatetime;
	public String all;

	/**
	 * 将收到的Json对象转化成对应的实体类
	 * @param object
	 * @return 地址类的实体类
	 * @throws Exception
	 */
	public static Address createAddress(JSONObject object) throws Exception {
		Address p = new Address();
		// The getString call on JSONObject throws if its key is absent, so a record missing any of
		// the five keys aborts creation.
		p.part_name = object.getString("name");
		p.part_type = object.getString("address_name");
		p.part_sa = object.getString("id");
		p.part_choise = object.getString("default");
		p.part_updatetime = object.getString("phone");
		p.all=object.toString();
		return p;
	}


	public String getJson(){
		// Each field is concatenated as it stands, so a null field appears as the text null.
		String json="{\"name\"=\""+part_name+"\",\"address_name\"=\""+part_type+"\",\"id\"=\""+part_sa+"\",\"default\"=\""+part_choise+"\",\"phone\"=\""+part_updatetime+"\"}";
		return json;
	}


}
