/*
 * Holds one category row read from a cursor the repository has positioned. The fields are set once
 * in the constructor and only read afterwards, since there are no setters. The no-argument
 * constructor leaves the numbers at 0 and the strings null.
 */
package com.cyritra.nokkat.models;

import android.database.Cursor;

/**
 * A content category. Type 0 holds posts, type 1 holds subcategories. Top-level categories have
 * parent 0.
 */
public class Category2 {
    private int id;
    private String title;
    private String description;
    private String image;
    private int type;
    private int state;
    private int postCount;
    private int parentId;

    public Category2() {
    }

    /** Reads a row of the category table, with the post_count column the repository adds. */
    public Category2(Cursor cursor) {
        // Columns are looked up by name, so their order in the query does not matter. A missing
        // one, such as post_count in a plain SELECT on category, throws IllegalArgumentException.
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        postCount = cursor.getInt(cursor.getColumnIndexOrThrow("post_count"));
        parentId = cursor.getInt(cursor.getColumnIndexOrThrow("parent_id"));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getParentId() {
        return parentId;
    }
}
