/*
 * Category node pairing a numeric typeId with its content text, both with getters and setters.
 */
package net.ralrivia.cj.comm;

/**
 * 栏目分类节点（typeNode）
 */
public class TypeNodeEntity {
	private int typeId;
	private String content;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
