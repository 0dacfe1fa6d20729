/*
 * Stores and loads the single player record through Room on SQLite. The constructor builds one
 * insert and one update statement holder; each binds a User's fields to numbered placeholders in
 * column order, writing booleans as 1 or 0 and the two collections as strings through Converters.
 * insert and update each run their statement inside a transaction. getUser reads the first row
 * back and rebuilds a User with the reverse conversions, or returns null when the table is empty.
 */
package com.evmetix.puzzlegame.puzzles.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evmetix.puzzlegame.puzzles.database.Converters;
import com.evmetix.puzzlegame.puzzles.database.model.User;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * Database that both statement holders are created against and that getUser queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so a User whose uid was never set is not stored
        // with key 0. OR ABORT makes a constraint conflict, such as an existing uid, fail the
        // statement with an exception.
        return "INSERT OR ABORT INTO `User`(`uid`,`vip`,`ads_removed`,`hints`,`gems`,`points`,`unlockedGames`,`unlockedPacks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0, and getUser reads any
        // non-zero value back as true.
        _tmp = value.isVip() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAdsRemoved() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getHints());
        stmt.bindLong(5, value.getGems());
        stmt.bindLong(6, value.getPoints());
        final String _tmp_2 = Converters.listToString(value.getUnlockedGameIds());
        // Converters may yield null, which is bound as SQL NULL because bindString does not take
        // it.
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = Converters.mapToString(value.getUnlockedPacks());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The uid is both set and matched, so the row keeps its key. If no row has that uid, the
        // update changes nothing.
        return "UPDATE OR ABORT `User` SET `uid` = ?,`vip` = ?,`ads_removed` = ?,`hints` = ?,`gems` = ?,`points` = ?,`unlockedGames` = ?,`unlockedPacks` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        _tmp = value.isVip() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAdsRemoved() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getHints());
        stmt.bindLong(5, value.getGems());
        stmt.bindLong(6, value.getPoints());
        final String _tmp_2 = Converters.listToString(value.getUnlockedGameIds());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = Converters.mapToString(value.getUnlockedPacks());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // Placeholder 9 feeds the WHERE clause; placeholders 1 to 8 must stay in the same order as
        // the SET list.
        stmt.bindLong(9, value.getUid());
      }
    };
  }

  @Override
  public void insert(User user) {
    // Without setTransactionSuccessful, endTransaction rolls the work back, so an exception from
    // the insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(User user) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one User inside the surrounding transaction.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User getUser() {
    // Reads at most one row. There is no ORDER BY, so if the table holds several rows, SQLite
    // decides which one comes back.
    final String _sql = "SELECT * FROM user LIMIT 1";
    // The argument count is zero because the query has no placeholders. The acquired statement
    // must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfVip = _cursor.getColumnIndexOrThrow("vip");
      final int _cursorIndexOfAdsRemoved = _cursor.getColumnIndexOrThrow("ads_removed");
      final int _cursorIndexOfHints = _cursor.getColumnIndexOrThrow("hints");
      final int _cursorIndexOfGems = _cursor.getColumnIndexOrThrow("gems");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfUnlockedGameIds = _cursor.getColumnIndexOrThrow("unlockedGames");
      final int _cursorIndexOfUnlockedPacks = _cursor.getColumnIndexOrThrow("unlockedPacks");
      final User _result;
      // An empty table leaves the cursor without a first row, so the method returns null and
      // callers must handle that.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final boolean _tmpVip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp != 0;
        _result.setVip(_tmpVip);
        final boolean _tmpAdsRemoved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAdsRemoved);
        _tmpAdsRemoved = _tmp_1 != 0;
        _result.setAdsRemoved(_tmpAdsRemoved);
        final int _tmpHints;
        _tmpHints = _cursor.getInt(_cursorIndexOfHints);
        _result.setHints(_tmpHints);
        final int _tmpGems;
        _tmpGems = _cursor.getInt(_cursorIndexOfGems);
        _result.setGems(_tmpGems);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        _result.setPoints(_tmpPoints);
        final List<Integer> _tmpUnlockedGameIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUnlockedGameIds);
        _tmpUnlockedGameIds = Converters.stringToList(_tmp_2);
        _result.setUnlockedGameIds(_tmpUnlockedGameIds);
        final Map<Integer, List<Integer>> _tmpUnlockedPacks;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUnlockedPacks);
        _tmpUnlockedPacks = Converters.stringToMap(_tmp_3);
        _result.setUnlockedPacks(_tmpUnlockedPacks);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
