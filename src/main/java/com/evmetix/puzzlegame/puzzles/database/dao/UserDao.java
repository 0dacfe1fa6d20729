/*
 * Declares insert, update and a single-user read for the user record.
 */
package com.evmetix.puzzlegame.puzzles.database.dao;

import com.evmetix.puzzlegame.puzzles.database.model.User;

public interface UserDao {
    void insert(User user);

    void update(User user);

    User getUser();
}
