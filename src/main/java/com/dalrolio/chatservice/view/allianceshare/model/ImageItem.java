/*
 * Serializable holder that pairs a picture's file path with whether it is picked.
 */
package com.dalrolio.chatservice.view.allianceshare.model;

import java.io.Serializable;

/** One picture on the device that the alliance-share picker offers. */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The picture's file path, its key in AllianceShareManager's selection. */
	public String sourcePath;
	/**
	 * Decides which check box the grid draws for the picture.
	 */
	public boolean isSelected;
}
