/*
 * Holds the code and result values that a JSON parser fills through the setters; only code can be
 * read back.
 */
package com.ralrivia.cj.submit;

/**
 * 提交状态的返回对象，属性名即json的键（JsonParse按setXXX赋值）
 */
public class ResultEntity {
	private String code;
	private String result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
