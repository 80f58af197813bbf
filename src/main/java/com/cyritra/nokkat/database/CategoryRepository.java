/*
 * Gives the screens their categories and posts from one SQLite file, which createDatabase must
 * build before any other call, since open() passes no create flag. Each query opens its own
 * connection, copies the whole cursor into model objects, and closes both, so nothing outlives a
 * call. Reads go through categories() and posts(), which append the caller's condition and an id
 * order. Writes go through update() and only flip the 0/1 reader flags.
 */
package com.cyritra.nokkat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.models.Post;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The content database: categories and their posts, with the reader's flags (read, favorite,
 * bookmark) stored on the posts. It is built once from the SQL file in assets.
 */
public class CategoryRepository {
    private static final String DATABASE_NAME = "nokkat.db";
    private static final String SQL_ASSET = "nokkat.sql";
    /** The category columns with the number of posts of the category, as getPosts selects them. */
    private static final String CATEGORY_QUERY = "SELECT c.*, (SELECT COUNT(*) FROM post p WHERE"
            + " (CASE c.type WHEN 0 THEN p.category_id ELSE p.parent_id END) = c.id) AS post_count"
            + " FROM category c WHERE ";

    private final Context context;

    public CategoryRepository(Context context) {
        this.context = context;
    }

    /**
     * Builds the database from the SQL file the first time. Once it exists it is left as it is,
     * so the reader's flags are kept.
     */
    public void createDatabase() throws IOException {
        File file = context.getDatabasePath(DATABASE_NAME);
        // The check is by file existence only, so changes to the SQL asset never reach a database
        // that already exists.
        if (file.exists()) {
            return;
        }
        InputStream in = context.getAssets().open(SQL_ASSET);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            // All statements run in one transaction, marked successful only after the last one has
            // run.
            db.beginTransaction();
            // Splits where a semicolon is followed by optional whitespace and a newline, so a
            // semicolon inside a line stays in its statement. For example, "CREATE TABLE
            // t(x);\nINSERT INTO t VALUES(1);\n" yields two statements without their semicolons,
            // and blank pieces are skipped below.
            for (String statement : out.toString("UTF-8").split(";\\s*\\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            db.close();
        }
    }

    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    private List<Category2> categories(String where, String... args) {
        SQLiteDatabase db = open();
        // The caller's ? marks are bound from args in order, and ordering by id keeps lists and
        // positions stable between calls.
        Cursor cursor = db.rawQuery(CATEGORY_QUERY + where + " ORDER BY c.id", args);
        List<Category2> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new Category2(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    private List<Post> posts(String where, String... args) {
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT * FROM post WHERE " + where + " ORDER BY id", args);
        List<Post> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new Post(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    private void update(String sql, Object... args) {
        SQLiteDatabase db = open();
        db.execSQL(sql, args);
        db.close();
    }

    /** The top-level categories. */
    public List<Category2> getCategories() {
        return categories("c.parent_id = 0");
    }

    public List<Category2> getSubCategories(int parentId) {
        return categories("c.parent_id = ?", String.valueOf(parentId));
    }

    public Category2 getCategory(int id) {
        // Throws IndexOutOfBoundsException when no category has the id, since the empty list is
        // indexed directly.
        return categories("c.id = ?", String.valueOf(id)).get(0);
    }

    /** The place of the category among its siblings, or -1 when it is not there. */
    public int getPosition(Category2 category) {
        // Siblings are reloaded and matched by id rather than by object, and a top-level
        // category's parent 0 gives the top-level list.
        List<Category2> siblings = getSubCategories(category.getParentId());
        for (int i = 0; i < siblings.size(); i++) {
            if (siblings.get(i).getId() == category.getId()) {
                return i;
            }
        }
        return -1;
    }

    /** Read posts among those the category's post count counts. */
    public int getReadCount(Category2 category) {
        SQLiteDatabase db = open();
        // Uses the same type rule as the post_count column, so on unchanged data the result never
        // exceeds getPostCount(). For example, a type 1 category with id 3 counts the read posts
        // whose parent_id is 3.
        long count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM post WHERE read = 1 AND "
                + (category.getType() == 0 ? "category_id" : "parent_id") + " = ?",
                new String[]{String.valueOf(category.getId())});
        db.close();
        return (int) count;
    }

    public Post getPost(int id) {
        // Throws IndexOutOfBoundsException when no post has the id.
        return posts("id = ?", String.valueOf(id)).get(0);
    }

    /** Every post. */
    public List<Post> getPosts() {
        return posts("1");
    }

    /** With flag 1 the posts of the category; with 0 the posts under it as their parent. */
    public List<Post> getPosts(int categoryId, int flag) {
        // Any flag other than 1 selects by parent_id. To match a category's post count, pass 1 for
        // a type 0 category and anything else for the other types.
        return posts((flag == 1 ? "category_id" : "parent_id") + " = ?", String.valueOf(categoryId));
    }

    public List<Post> getFavoritePosts(int favorite) {
        return posts("favorite = ?", String.valueOf(favorite));
    }

    public List<Post> getBookmarkedPosts(int bookmark) {
        return posts("bookmark = ?", String.valueOf(bookmark));
    }

    /** The topics: posts of type 1. */
    public List<Post> getOtherPosts() {
        return posts("type = 1");
    }

    /** Stores the flip of the post's current favorite flag. */
    public void updateFavorite(Post post) {
        // 1 - value maps 0 to 1 and 1 to 0. The Post object keeps its old flag, so two calls with
        // the same unchanged object write the same value twice instead of flipping back.
        update("UPDATE post SET favorite = ? WHERE id = ?", 1 - post.getFavorite(), post.getId());
    }

    /** Stores the flip of the post's current read flag. */
    public void updateRead(Post post) {
        // Same flip as updateFavorite, on the read column.
        update("UPDATE post SET read = ? WHERE id = ?", 1 - post.getRead(), post.getId());
    }

    /** Stores the flip of the post's current bookmark flag. */
    public void updateBookmark(Post post) {
        // Same flip, on the bookmark column, which getIsBookmarked mirrors.
        update("UPDATE post SET bookmark = ? WHERE id = ?", 1 - post.getIsBookmarked(), post.getId());
    }
}
