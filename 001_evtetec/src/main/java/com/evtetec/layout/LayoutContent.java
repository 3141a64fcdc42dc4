/*
 * A plain holder with a getter and a setter for each field and no logic of its own. Every field
 * starts null, except layoutSize, which starts at 0, until a setter runs. The setters check
 * nothing, so the content string is stored as given, whether or not it follows the column format.
 * A caller that fills only the layout fields or only the content fields leaves the other group
 * null.
 */
package com.evtetec.layout;

/**
 * A user's home-page layout (TL_HORIZON_Selected joined with its template, TL_HORIZON_Format) or one of the blocks
 * it can hold (TL_HORIZON_Content). The content string reads "dom0:m12,m7|dom1:m3|dom2:": per column of the
 * template its blocks, each "m" and the block's code.
 */
public class LayoutContent {

    private String id;
    private String layoutId;
    private String userId;
    /**
     * Kept as one raw string; splitting it into columns and block codes is left to the code that
     * reads it. Under the format in the class comment, "dom0:m12,m7|dom1:m3|dom2:" gives three
     * columns: dom0 holds blocks 12 and 7, dom1 holds block 3, and dom2 is empty.
     */
    private String content;
    private String layoutName;
    /**
     * An int, so a row with no value reads 0 rather than null.
     */
    private int layoutSize;
    private String layoutFile;
    private String layoutCode;
    private String contentCode;
    private String contentId;
    private String contentName;
    private String contentLink;
    private String parent;
    private String type;
    private String extend;
    /**
     * Kept as a string, not as a boolean, so callers must compare its text.
     */
    private String titleflg;
    /**
     * Kept as text, not as a number, so any unit or suffix passes through unchanged.
     */
    private String height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public int getLayoutSize() {
        return layoutSize;
    }

    public void setLayoutSize(int layoutSize) {
        this.layoutSize = layoutSize;
    }

    public String getLayoutFile() {
        return layoutFile;
    }

    public void setLayoutFile(String layoutFile) {
        this.layoutFile = layoutFile;
    }

    public String getLayoutCode() {
        return layoutCode;
    }

    public void setLayoutCode(String layoutCode) {
        this.layoutCode = layoutCode;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getTitleflg() {
        return titleflg;
    }

    public void setTitleflg(String titleflg) {
        this.titleflg = titleflg;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
