/*
 * Concrete AppDatabase that Room's builder instantiates, supplying the open helper that creates,
 * migrates and validates the three tables, an invalidation tracker over them, and lazily created
 * DAO implementations. On open, RoomOpenHelper runs createAllTables for a new file or the
 * registered migrations for an older one, then calls validateMigration to compare each table with
 * its expected shape. clearAllTables empties every table in one transaction. Each DAO getter
 * builds its implementation once and returns that same object afterwards.
 */
package com.evmetix.puzzlegame.puzzles.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evmetix.puzzlegame.puzzles.database.dao.JourneyStageDao;
import com.evmetix.puzzlegame.puzzles.database.dao.JourneyStageDaoImpl;
import com.evmetix.puzzlegame.puzzles.database.dao.SavedGameDao;
import com.evmetix.puzzlegame.puzzles.database.dao.SavedGameDaoImpl;
import com.evmetix.puzzlegame.puzzles.database.dao.UserDao;
import com.evmetix.puzzlegame.puzzles.database.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked null check in each getter sees a DAO that another thread fully
  // assigned under the lock.
  private volatile UserDao _userDao;

  private volatile SavedGameDao _savedGameDao;

  private volatile JourneyStageDao _journeyStageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to the delegate is the schema version that the migrations must reach. The two
    // strings after the delegate are identity hashes that Room checks against room_master_table on
    // each open; if the stored hash differs, opening fails, so a schema change needs a new version
    // and a migration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only unlockedGames and unlockedPacks may be NULL; every other User column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vip` INTEGER NOT NULL, `ads_removed` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `gems` INTEGER NOT NULL, `points` INTEGER NOT NULL, `unlockedGames` TEXT, `unlockedPacks` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` INTEGER NOT NULL, `packNumber` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL, `stars` INTEGER NOT NULL, `gems` INTEGER NOT NULL, `skipped` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JourneyStage` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stageNumber` INTEGER NOT NULL, `gameId` INTEGER NOT NULL, `completedLevels` INTEGER NOT NULL)");
        // room_master_table keeps the identity hash written below so that later opens can compare
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so any earlier hash for that id is
        // overwritten.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"64246cb427b4907a367f542ec8476a63\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes the three entity tables but not room_master_table; Room calls this only when it
        // recreates the schema instead of migrating.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `SavedGame`");
        _db.execSQL("DROP TABLE IF EXISTS `JourneyStage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so builder callbacks run only when some were registered.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection on RoomDatabase and sets up the invalidation tracker on it
        // before any builder callback sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected columns of each table (type, NOT NULL flag, and primary-key
        // position, which is 1 for uid) and compares them with what TableInfo.read finds on disk.
        // A mismatch throws IllegalStateException with both shapes, which stops the open; for
        // example, a SavedGame table left without skipped fails the second check.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUser.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0));
        _columnsUser.put("ads_removed", new TableInfo.Column("ads_removed", "INTEGER", true, 0));
        _columnsUser.put("hints", new TableInfo.Column("hints", "INTEGER", true, 0));
        _columnsUser.put("gems", new TableInfo.Column("gems", "INTEGER", true, 0));
        _columnsUser.put("points", new TableInfo.Column("points", "INTEGER", true, 0));
        _columnsUser.put("unlockedGames", new TableInfo.Column("unlockedGames", "TEXT", false, 0));
        _columnsUser.put("unlockedPacks", new TableInfo.Column("unlockedPacks", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.evmetix.puzzlegame.puzzles.database.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsSavedGame = new HashMap<String, TableInfo.Column>(7);
        _columnsSavedGame.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSavedGame.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0));
        _columnsSavedGame.put("packNumber", new TableInfo.Column("packNumber", "INTEGER", true, 0));
        _columnsSavedGame.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0));
        _columnsSavedGame.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0));
        _columnsSavedGame.put("gems", new TableInfo.Column("gems", "INTEGER", true, 0));
        _columnsSavedGame.put("skipped", new TableInfo.Column("skipped", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedGame = new TableInfo("SavedGame", _columnsSavedGame, _foreignKeysSavedGame, _indicesSavedGame);
        final TableInfo _existingSavedGame = TableInfo.read(_db, "SavedGame");
        if (! _infoSavedGame.equals(_existingSavedGame)) {
          throw new IllegalStateException("Migration didn't properly handle SavedGame(com.evmetix.puzzlegame.puzzles.database.model.SavedGame).\n"
                  + " Expected:\n" + _infoSavedGame + "\n"
                  + " Found:\n" + _existingSavedGame);
        }
        final HashMap<String, TableInfo.Column> _columnsJourneyStage = new HashMap<String, TableInfo.Column>(4);
        _columnsJourneyStage.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsJourneyStage.put("stageNumber", new TableInfo.Column("stageNumber", "INTEGER", true, 0));
        _columnsJourneyStage.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0));
        _columnsJourneyStage.put("completedLevels", new TableInfo.Column("completedLevels", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJourneyStage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJourneyStage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJourneyStage = new TableInfo("JourneyStage", _columnsJourneyStage, _foreignKeysJourneyStage, _indicesJourneyStage);
        final TableInfo _existingJourneyStage = TableInfo.read(_db, "JourneyStage");
        if (! _infoJourneyStage.equals(_existingJourneyStage)) {
          throw new IllegalStateException("Migration didn't properly handle JourneyStage(com.evmetix.puzzlegame.puzzles.database.model.JourneyStage).\n"
                  + " Expected:\n" + _infoJourneyStage + "\n"
                  + " Found:\n" + _existingJourneyStage);
        }
      }
    }, "64246cb427b4907a367f542ec8476a63", "daa7617beb7d9d9596b98760e41a4f6e");
    // Hands the RoomOpenHelper to the helper factory configured on the builder as its callback, so
    // the create, upgrade and open steps run when the named database file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread even though the builder allows queries there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `SavedGame`");
      _db.execSQL("DELETE FROM `JourneyStage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced; VACUUM runs only when no
      // outer transaction is still open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes the tracker reports; a table left out here would never notify
    // observers.
    return new InvalidationTracker(this, "User","SavedGame","JourneyStage");
  }

  // Double-checked lazy creation: the first caller builds UserDao_Impl under the database lock,
  // and every later call returns that same instance. The other two getters follow the same
  // pattern.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public SavedGameDao savedGameDao() {
    if (_savedGameDao != null) {
      return _savedGameDao;
    } else {
      synchronized(this) {
        if(_savedGameDao == null) {
          _savedGameDao = new SavedGameDaoImpl(this);
        }
        return _savedGameDao;
      }
    }
  }

  @Override
  public JourneyStageDao journeyStageDao() {
    if (_journeyStageDao != null) {
      return _journeyStageDao;
    } else {
      synchronized(this) {
        if(_journeyStageDao == null) {
          _journeyStageDao = new JourneyStageDaoImpl(this);
        }
        return _journeyStageDao;
      }
    }
  }
}
