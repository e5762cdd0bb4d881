/*
 * Holds one sticker pack as a Serializable value. The five-argument constructor sets the id, name,
 * icon, type and emoji list, and the description, price and CDN prefix are set later through
 * setters. The download entity is transient, so a serialized pack comes back without it and it
 * must be set again.
 */
package com.dalrolio.chatservice.view.emoj;

import com.dalrolio.chatservice.util.downzip.DownLoadEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack: its id, name, description, price, tab icon, the CDN prefix of its pictures and
 * its emojis.
 */
public class EmojGroupEntity implements Serializable {

    private String groupId;
    private String name;
    private String description;
    private String price;
    /**
     * A drawable resource id, such as R.drawable.emoj_default in DefaultEmojDatas, not a path.
     */
    private int icon;
    private String imageUrlPrefix;
    private EmojIcon.Type type = EmojIcon.Type.NORMAL;
    /**
     * Starts empty for the no-argument constructor. The other constructor stores the caller's list
     * itself, so getDetails returns that same list, and passing null leaves it null.
     */
    private List<EmojIcon> details = new ArrayList<>();
    private transient DownLoadEntity downLoadEntity;

    public EmojGroupEntity() {
    }

    public EmojGroupEntity(String groupId, String name, int icon, EmojIcon.Type type, List<EmojIcon> details) {
        this.groupId = groupId;
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.details = details;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIcon() {
        return icon;
    }

    public String getImageUrlPrefix() {
        return imageUrlPrefix;
    }

    public void setImageUrlPrefix(String imageUrlPrefix) {
        this.imageUrlPrefix = imageUrlPrefix;
    }

    public EmojIcon.Type getType() {
        return type;
    }

    public List<EmojIcon> getDetails() {
        return details;
    }

    public DownLoadEntity getDownLoadEntity() {
        return downLoadEntity;
    }

    public void setDownLoadEntity(DownLoadEntity downLoadEntity) {
        this.downLoadEntity = downLoadEntity;
    }
}
