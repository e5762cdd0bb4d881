/*
 * Holds a skill id, a point id and a dialog text as strings, with a getter and setter for each;
 * all three start null.
 */
package com.dalrolio.chatservice.model;

public class AllianceSkillInfo {
	private String skillId;
	private String pointId;
	private String dialog;

	public String getDialog() {
		return dialog;
	}

	public String getPointId() {
		return pointId;
	}

	public String getSkillId() {
		return skillId;
	}

	public void setDialog(String dialog) {
		this.dialog = dialog;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public void setSkillId(String skillId) {
		this.skillId = skillId;
	}

}
