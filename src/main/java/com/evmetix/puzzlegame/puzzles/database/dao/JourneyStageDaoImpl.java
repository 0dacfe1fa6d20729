/*
 * Implements JourneyStageDao against the Room database. Inserts pass through one reusable
 * insertion adapter inside a transaction. Each read acquires a pooled query, maps rows by column
 * name into JourneyStage objects, then closes the cursor and releases the statement in finally.
 * Single-row reads return null when no row matches, and getStages returns an empty list.
 */
package com.evmetix.puzzlegame.puzzles.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evmetix.puzzlegame.puzzles.database.model.JourneyStage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JourneyStageDaoImpl implements JourneyStageDao {
  private final RoomDatabase __db;

  // Compiles its insert statement once and binds each stage into it, so repeated inserts reuse the
  // same statement.
  private final EntityInsertionAdapter __insertionAdapterOfJourneyStage;

  public JourneyStageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJourneyStage = new EntityInsertionAdapter<JourneyStage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns a new rowid; a nonzero uid,
        // with OR REPLACE, overwrites the row that holds that uid. For example, a new stage with
        // uid 0 gets the next id, while a stage read back with uid 5 replaces row 5.
        return "INSERT OR REPLACE INTO `JourneyStage`(`uid`,`stageNumber`,`gameId`,`completedLevels`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JourneyStage value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getStageNumber());
        stmt.bindLong(3, value.getGameId());
        stmt.bindLong(4, value.getCompletedLevels());
      }
    };
  }

  @Override
  public void insert(JourneyStage... stages) {
    // Wraps all stages in one transaction, so a failure part way through leaves none of them
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJourneyStage.insert(stages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public JourneyStage getCurrentStage() {
    // The current stage is the one with the highest stageNumber; if several rows share that
    // number, the query does not fix which one LIMIT 1 returns.
    final String _sql = "SELECT * FROM JourneyStage ORDER BY stageNumber DESC LIMIT 1";
    // Acquires a pooled statement with no arguments; the finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, and getColumnIndexOrThrow throws if one is absent, so a renamed
      // column fails here instead of reading the wrong field.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfStageNumber = _cursor.getColumnIndexOrThrow("stageNumber");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
      final int _cursorIndexOfCompletedLevels = _cursor.getColumnIndexOrThrow("completedLevels");
      final JourneyStage _result;
      if(_cursor.moveToFirst()) {
        final int _tmpStageNumber;
        _tmpStageNumber = _cursor.getInt(_cursorIndexOfStageNumber);
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final int _tmpCompletedLevels;
        _tmpCompletedLevels = _cursor.getInt(_cursorIndexOfCompletedLevels);
        // The constructor takes the three data fields; uid is set afterwards, so the returned
        // object carries its row id for later replacement.
        _result = new JourneyStage(_tmpStageNumber,_tmpGameId,_tmpCompletedLevels);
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

  @Override
  public List<JourneyStage> getStages() {
    final String _sql = "SELECT * FROM JourneyStage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfStageNumber = _cursor.getColumnIndexOrThrow("stageNumber");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
      final int _cursorIndexOfCompletedLevels = _cursor.getColumnIndexOrThrow("completedLevels");
      // Sized from the row count; with no rows the loop never runs and an empty list is returned.
      final List<JourneyStage> _result = new ArrayList<JourneyStage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JourneyStage _item;
        final int _tmpStageNumber;
        _tmpStageNumber = _cursor.getInt(_cursorIndexOfStageNumber);
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final int _tmpCompletedLevels;
        _tmpCompletedLevels = _cursor.getInt(_cursorIndexOfCompletedLevels);
        _item = new JourneyStage(_tmpStageNumber,_tmpGameId,_tmpCompletedLevels);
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
  public JourneyStage getStage(int stageNumber) {
    // stageNumber has no unique constraint, so LIMIT 1 keeps one matching row; null comes back
    // when none match.
    final String _sql = "SELECT * FROM JourneyStage WHERE stageNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stageNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfStageNumber = _cursor.getColumnIndexOrThrow("stageNumber");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
      final int _cursorIndexOfCompletedLevels = _cursor.getColumnIndexOrThrow("completedLevels");
      final JourneyStage _result;
      if(_cursor.moveToFirst()) {
        final int _tmpStageNumber;
        _tmpStageNumber = _cursor.getInt(_cursorIndexOfStageNumber);
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final int _tmpCompletedLevels;
        _tmpCompletedLevels = _cursor.getInt(_cursorIndexOfCompletedLevels);
        _result = new JourneyStage(_tmpStageNumber,_tmpGameId,_tmpCompletedLevels);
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
