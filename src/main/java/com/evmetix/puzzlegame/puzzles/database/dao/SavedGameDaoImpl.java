/*
 * Implements SavedGameDao against the Room database. Writes go through an insertion adapter and a
 * deletion adapter, each run inside a transaction. Reads bind gameId, packNumber and levelNumber
 * as each query needs, map rows by column name into SavedGame objects, and close the cursor and
 * release the pooled statement in finally. The skipped flag is stored as an integer, 0 or 1.
 */
package com.evmetix.puzzlegame.puzzles.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedGameDaoImpl implements SavedGameDao {
  private final RoomDatabase __db;

  // Reuses one compiled INSERT OR REPLACE statement for every record it writes.
  private final EntityInsertionAdapter __insertionAdapterOfSavedGame;

  // Deletes by primary key only; the other fields of each passed SavedGame are not used.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSavedGame;

  public SavedGameDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedGame = new EntityInsertionAdapter<SavedGame>(__db) {
      @Override
      public String createQuery() {
        // As with stages, nullif turns a uid of 0 into NULL, which gives a new row, while a
        // nonzero uid replaces the existing row with that id, so saving a loaded record again
        // updates it in place.
        return "INSERT OR REPLACE INTO `SavedGame`(`uid`,`gameId`,`packNumber`,`levelNumber`,`stars`,`gems`,`skipped`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedGame value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getGameId());
        stmt.bindLong(3, value.getPackNumber());
        stmt.bindLong(4, value.getLevelNumber());
        stmt.bindLong(5, value.getStars());
        stmt.bindLong(6, value.getGems());
        final int _tmp;
        // Stored as 1 for true and 0 for false; reads treat any nonzero value as true.
        _tmp = value.isSkipped() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfSavedGame = new EntityDeletionOrUpdateAdapter<SavedGame>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SavedGame` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedGame value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  @Override
  public void insert(SavedGame... savedGames) {
    // All passed records are written in one transaction, so either all of them land or none do.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSavedGame.insert(savedGames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SavedGame... savedGames) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per record, all within this transaction.
      __deletionAdapterOfSavedGame.handleMultiple(savedGames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SavedGame> getSavedGames(int gameId, int packNumber) {
    final String _sql = "SELECT * FROM SavedGame WHERE gameId = ? AND packNumber = ?";
    // The count passed to acquire must equal the number of ? placeholders; both are bound before
    // the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
      final int _cursorIndexOfPackNumber = _cursor.getColumnIndexOrThrow("packNumber");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfGems = _cursor.getColumnIndexOrThrow("gems");
      // Each column is looked up by name and throws if absent, so the skipped column must exist,
      // which MIGRATION_2_3 ensures for older files.
      final int _cursorIndexOfSkipped = _cursor.getColumnIndexOrThrow("skipped");
      // Sized from the row count; an unknown game or pack yields an empty list, not null.
      final List<SavedGame> _result = new ArrayList<SavedGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedGame _item;
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final int _tmpPackNumber;
        _tmpPackNumber = _cursor.getInt(_cursorIndexOfPackNumber);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        final int _tmpGems;
        _tmpGems = _cursor.getInt(_cursorIndexOfGems);
        final boolean _tmpSkipped;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipped);
        _tmpSkipped = _tmp != 0;
        // uid is not a constructor argument and is set after construction.
        _item = new SavedGame(_tmpGameId,_tmpPackNumber,_tmpLevelNumber,_tmpStars,_tmpGems,_tmpSkipped);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getGemsCount(int gameId, int packNumber) {
    // Adds up gems over every level saved for the pack; for rows with 2, 0 and 3 gems the result
    // is 5. An aggregate returns one row even when nothing matches, so the else branch covers only
    // an empty cursor.
    final String _sql = "SELECT sum(gems) FROM SavedGame WHERE gameId = ? AND packNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSavedGamesCount(int gameId, int packNumber) {
    // Counts only levels with at least one star, so a record with 0 stars is saved but not
    // counted; for stars 3, 0 and 1 in one pack the result is 2.
    final String _sql = "SELECT count(*) FROM SavedGame WHERE gameId = ? AND packNumber = ? AND stars > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Reads the single count column; with no matching rows, count(*) yields 0.
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSavedGamesCountForGame(int gameId) {
    // Uses the same star rule as getSavedGamesCount but counts over every pack of the game.
    final String _sql = "SELECT count(*) FROM SavedGame WHERE gameId = ? AND stars > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SavedGame getSavedGame(int gameId, int packNumber, int levelNumber) {
    // No unique index covers gameId, packNumber and levelNumber, so LIMIT 1 returns one matching
    // row if several exist; null means the level has no record.
    final String _sql = "SELECT * FROM SavedGame WHERE gameId = ? AND packNumber = ? AND levelNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNumber);
    _argIndex = 3;
    _statement.bindLong(_argIndex, levelNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
      final int _cursorIndexOfPackNumber = _cursor.getColumnIndexOrThrow("packNumber");
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfGems = _cursor.getColumnIndexOrThrow("gems");
      final int _cursorIndexOfSkipped = _cursor.getColumnIndexOrThrow("skipped");
      final SavedGame _result;
      if(_cursor.moveToFirst()) {
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final int _tmpPackNumber;
        _tmpPackNumber = _cursor.getInt(_cursorIndexOfPackNumber);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        final int _tmpGems;
        _tmpGems = _cursor.getInt(_cursorIndexOfGems);
        final boolean _tmpSkipped;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipped);
        _tmpSkipped = _tmp != 0;
        _result = new SavedGame(_tmpGameId,_tmpPackNumber,_tmpLevelNumber,_tmpStars,_tmpGems,_tmpSkipped);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
