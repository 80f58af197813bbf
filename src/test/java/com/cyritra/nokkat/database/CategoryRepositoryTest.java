/*
 * Checks CategoryRepository against the seed data behind AppTest's shared repository: nine posts,
 * categories with fixed post counts, and 0/1 favorite, read and bookmark flags. Each test changes
 * data through repository and then reads it back through fresh(). The helpers ids and flags turn
 * posts into values that assertEquals can compare.
 */
package com.cyritra.nokkat.database;

import static org.junit.Assert.assertEquals;

import com.cyritra.nokkat.AppTest;
import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.models.Post;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CategoryRepositoryTest extends AppTest {

    /**
     * A second instance on the same application, so assertions see what was persisted rather than
     * what one object holds.
     */
    private static CategoryRepository fresh() {
        return new CategoryRepository(RuntimeEnvironment.getApplication());
    }

    private static List<Integer> ids(List<Post> posts) {
        List<Integer> ids = new ArrayList<>();
        for (Post post : posts) {
            ids.add(post.getId());
        }
        return ids;
    }

    private static String flags(Post post) {
        // The leading empty string forces string concatenation rather than int addition, so
        // favorite 1, read 0, bookmark 1 gives "101".
        return "" + post.getFavorite() + post.getRead() + post.getIsBookmarked();
    }

    @Test
    public void createDatabaseBuildsOnceAndKeepsFlags() throws Exception {
        repository.updateFavorite(repository.getPost(1));
        // After post 1 is favorited, a second createDatabase must neither add posts nor reset that
        // flag.
        repository.createDatabase();
        assertEquals(9, fresh().getPosts().size());
        assertEquals(1, fresh().getPost(1).getFavorite());
    }

    @Test
    public void togglesFlipTheFlagOfThePostGivenAndPersist() {
        Post before = repository.getPost(2);
        repository.updateFavorite(before);
        repository.updateRead(before);
        repository.updateBookmark(before);
        Post after = fresh().getPost(2);
        assertEquals("111", flags(after));
        // The second round with before still yields "111", so each toggle takes its new value from
        // the flag on the object passed, and that object's flag stays as it was.
        repository.updateFavorite(before);
        repository.updateRead(before);
        repository.updateBookmark(before);
        assertEquals("111", flags(fresh().getPost(2)));
        repository.updateFavorite(after);
        repository.updateRead(after);
        repository.updateBookmark(after);
        assertEquals("000", flags(fresh().getPost(2)));
        // Post 1 stays "000", so a toggle touches only the id of the post given.
        assertEquals("000", flags(fresh().getPost(1)));
    }

    @Test
    public void readCountCoversThePostCountsSet() {
        repository.updateRead(repository.getPost(8));
        repository.updateRead(repository.getPost(9));
        repository.updateRead(repository.getPost(1));
        // Each row is {category id, post count, read count}; {3, 2, 2} means category 3 holds two
        // posts and both count as read after the three updates above.
        int[][] expected = {{1, 3, 1}, {3, 2, 2}, {5, 1, 1}, {6, 1, 1}, {4, 2, 0}};
        for (int[] row : expected) {
            Category2 category = repository.getCategory(row[0]);
            assertEquals("posts of " + row[0], row[1], category.getPostCount());
            assertEquals("read of " + row[0], row[2], repository.getReadCount(category));
        }
    }

    @Test
    public void positionsAmongSiblingsAndPostsByFlag() {
        assertEquals(3, repository.getPosition(repository.getCategory(4)));
        assertEquals(1, repository.getPosition(repository.getCategory(6)));
        // A Category2 that the repository does not hold gives -1, while categories 4 and 6 sit at
        // positions 3 and 1.
        assertEquals(-1, repository.getPosition(new Category2()));
        assertEquals(List.of(8), ids(repository.getPosts(5, 1)));
        assertEquals(List.of(8, 9), ids(repository.getPosts(3, 0)));
        assertEquals(List.of(), ids(repository.getPosts(3, 1)));
        assertEquals(List.of(1, 2, 3), ids(repository.getPosts(1, 1)));
    }
}
