/*
 * Caches lists of models in a Room database, using three kinds of rows: a cache entry keyed by id
 * and type, join rows linking that entry to each model's id, and course or app rows holding the
 * models themselves. getInstance builds one shared instance on its first call, and close shuts the
 * database and clears that instance. cacheModels writes an entry and its models. isExpired and
 * isCacheFinished read the entry's state, and getCachedModels reads the models back through the
 * join rows.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brirora.cursoforextrading.constants.ICourseAppConstants;
import com.brirora.cursoforextrading.db.AppDatabase;
import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

public class CacheManager implements ICourseAppConstants {
  /**
   * Moves the schema from version 1 to 2 by adding two columns to courses. The NOT NULL column
   * needs its default of 0 so that existing rows get a value.
   */
  static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE \'courses\'  ADD COLUMN \'type_course\' TEXT");
      database.execSQL("ALTER TABLE \'courses\'  ADD COLUMN \'cnt_resources\' INTEGER NOT NULL DEFAULT 0");
    }
  };
  static private CacheManager instance;
  private AppDatabase database;

  private CacheManager(Context context){
    database = Room.databaseBuilder(context, AppDatabase.class, "forex_db").addMigrations(MIGRATION_1_2).build();
  }

  public static synchronized  CacheManager getInstance(Context context){
    if(instance == null){
      // Later calls ignore their context and return the instance built on the first call, until
      // close clears it.
      instance = new CacheManager(context);
    }
    return instance;
  }

  /**
   * Stores the models under an entry with an empty name; the name is only used when the entry row
   * is first created.
   */
  public void cacheModels(long id, String type, ArrayList<? extends AbstractModel> models){
    storeModels(id,type,"",models);
  }
  /**
   * The order is entry, then old joins removed, models saved, timestamp, finished flag. An id of 0
   * or a null database does nothing. Exceptions are printed and swallowed; when the models are not
   * all saved, the entry is left expired instead of fresh and finished.
   */
  private void storeModels(final long id, final String type, final String name , final ArrayList<? extends AbstractModel> models){
    try{
      if(database != null && id!=0){
        if(ensureEntry(id, type, name)){
          // Old joins are removed first so the entry lists only this call's models; the course and
          // app rows themselves are kept.
          deleteJoins(id,type);
          if(saveModels(id, type, models)){
            touchCache(id, type);
            setCacheFinished(id,type, true);
          }else{
            updateTimestamp(id,type,0);
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Makes sure the cache entry row exists. Returns true on success
   */
  private boolean ensureEntry(long id, String type, String name){
    CacheEntry entry =  findEntry(id,type);
    if(entry==null){
      entry = new CacheEntry(id, name, type);
      long index = database.cacheDao().insert(entry);
      // Only a returned row id of 0 counts as a failed insert.
      return(index!=0);
    }
    return true;
  }

  private void deleteJoins(long id, String type){
    if(database!=null && id!=0){
      database.cacheJoinDao().deleteJoins(id,type);
    }
  }

  private void updateTimestamp(long id, String type, long updateTime){
    if(database!=null && id!=0){
      database.cacheDao().updateTimestamp(id,type,updateTime);
    }
  }

  private void touchCache(long id, String type){
    // Stamps the entry with the current wall-clock time in milliseconds.
    long timestamp = System.currentTimeMillis();
    updateTimestamp(id,type,timestamp);
  }



  /**
   * A timeout of 0 means the entry never expires. A missing entry counts as expired, and that
   * includes id 0 or a closed database, where findEntry returns null.
   */
  public boolean isExpired(long id,String type, long timeout_hrs) {
    if(timeout_hrs == 0){
      return(false);
    }
    CacheEntry entry =  findEntry(id,type);
    if(entry!=null){
      return(entry.isExpired(timeout_hrs));
    }
    //no existe le resultado se considera expirada
    return true;
  }

  /** Returns false when a save failed partway, so the stored list is incomplete. */
  public boolean saveModels(long cache_id, String type, ArrayList<? extends AbstractModel> models){
    try{
      CachedModel cModel;
      // Models are saved one at a time, so an exception stops the loop and leaves the earlier rows
      // and joins written. A closed database also throws inside the try and gives false.
      for(AbstractModel model:models){
        cModel = model.toModelData();
        if(cModel!=null){
          if(cModel instanceof CachedCourse){

              //Para pasar los datos descargados al curso
              List<CachedCourse> courses = database.courseDao().findById(cModel.id);
              // For a course that is already stored, the finished flag and progress are copied
              // into both the new row and the model, so refreshing the list keeps local progress.
              if(courses != null && courses.size() >0){
                CachedCourse sCourse = courses.get(0);
                ((CachedCourse) cModel).finished = sCourse.finished;
                ((CachedCourse) cModel).progress = sCourse.progress;
                ((CourseModel) model).setProgress(sCourse.progress);
                ((CourseModel) model).setDownloaded(sCourse.finished);
              }
            database.courseDao().save((CachedCourse) cModel);
          }else if(cModel instanceof CachedApp){
            database.appDao().save((CachedApp)cModel);
          }
        }
        // A join row is inserted for every model, even when toModelData returned null.
        database.cacheJoinDao().insert(new CacheJoin(cache_id,model.getId(),type));
      }
      return true;
    }catch (Exception e){
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns an empty list when no rows match or the type is neither course nor app (compared
   * ignoring case). Returns null for id 0, a closed database or an exception.
   */
  public ArrayList<? extends AbstractModel> getCachedModels(long cache_id,String type){
    try{
      if(database!=null && cache_id != 0){
        ArrayList<AbstractModel> models = new ArrayList<>();
        List<? extends CachedModel> cModels = null;
        if(type.equalsIgnoreCase("course")){
          cModels = database.cacheJoinDao().getCourses(cache_id,type);
        } else if(type.equalsIgnoreCase("app")){
          cModels = database.cacheJoinDao().getApps(cache_id,type);
        }

        if(cModels!=null && cModels.size()>0){
          for (CachedModel cModel : cModels) {
            // Models that convert to null are dropped, so the result can be shorter than the
            // number of join rows.
            AbstractModel model = cModel.toModel();
            if (model != null) {
              models.add(model);
            }
          }
        }
        return models;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns false for id 0, a closed database, a missing entry or an exception, so callers can't
   * tell these apart from an unfinished cache.
   */
  public boolean isCacheFinished(final long id, final String type){
    try{
      if(database!=null && id!=0){
        CacheEntry e = findEntry(id,type);
        if(e!=null){
          return(e.finished);
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return(false);
  }

  public void setCacheFinished(final long id, final String type, final boolean isFinished){
    try{
      if(database!=null && id!=0){
        database.cacheDao().setFinished(id,type, isFinished);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * When several rows match the id and type, the first one is taken.
   */
  private CacheEntry findEntry(long id, String type){
    if(database!=null && id!=0){
      List<CacheEntry> entries = database.cacheDao().findEntries(id,type);
      if(entries!=null && entries.size()>0){
        return entries.get(0);
      }
    }
    return null;
  }

  /**
   * Writes progress and the finished flag straight to the course row; saveModels later copies them
   * into fresh course data. Exceptions here are not caught.
   */
  public void saveProgress(long courseId, long progress, boolean isFinished){
    if(database!=null && courseId!=0){
      database.courseDao().updateFinished(courseId,progress, isFinished);
    }
  }

  public void close(){
    try {
      if (database != null) {
        database.close();
        database = null;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    // Runs even when closing throws, so the next getInstance builds a new database.
    instance = null;
  }

  /**
   * Calls courseDao without the database check the other methods make, so the database must still
   * be open.
   */
  public List<CachedCourse> getCourses(){
    return database.courseDao().getAll();
  }
}
