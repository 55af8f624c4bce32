/*
 * Holds a folder's path and display name; both are set through setters, but only the name can be
 * read back.
 */
package com.garreza.camera.photo.entity;

/**
 * 相册对象
 */
public class FolderInfo{

    /** 文件夹路径 */
    private String path;
    /** 文件夹的显示名称 */
    private String name;

    /** 文件夹名称 */
    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
