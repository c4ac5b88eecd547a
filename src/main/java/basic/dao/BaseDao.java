/*
 * Opens one FinalDb handle on the database file named by dbName and forwards every find, save,
 * update and delete to that handle. Each finder takes the entity Class because FinalDb needs it at
 * runtime to pick the table; T only types the returned list. The page numbers, where strings and
 * order strings go to FinalDb unchanged, so their format is whatever FinalDb expects.
 */
package basic.dao;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class BaseDao<T extends Serializable> {
    /**
     * This is a separate literal from SysParam.dbName, so renaming the database file means
     * changing both.
     */
    String dbName = "hclub.db";
    FinalDb finalDb = null;

    public BaseDao(Context context) {
        // Each BaseDao builds its own FinalDb handle for the same file when it is constructed.
        finalDb = FinalDb.create(context, dbName);
    }

    public Object findById(Class<T> tclass, int id) {
        return finalDb.findById(id, tclass);
    }

    public List<T> findByPage(Class<T> tclass, int pageNo, int pageSize) {
        List<T> tlist = finalDb.findByPage(tclass, pageNo, pageSize);
        return tlist;
    }

    public List<T> findByPage(Class<T> tclass, String strOrder, int pageNo, int pageSize) {
        List<T> tlist = finalDb.findByPage(tclass, strOrder, pageNo, pageSize);
        return tlist;
    }

    public List<T> findByWhere(Class<T> tclass, String strWhere, int pageNo, int pageSize) {
        List<T> tlist = finalDb.findByWherePage(tclass, strWhere, pageNo, pageSize);
        return tlist;
    }

    public List<T> findByWhere(Class<T> tclass, String strWhere, String strOrder, int pageNo, int pageSize) {
        List<T> tlist = finalDb.findByWhereOrderPage(tclass, strWhere, strOrder, pageNo, pageSize);
        return tlist;
    }

    public void save(Object entity) {
        finalDb.save(entity);
    }

    public void update(Object entity) {
        finalDb.update(entity);
    }

    public void del(Class<T> tclass, int id) {
        finalDb.deleteById(tclass, id);
    }

    public void del(Object entity) {
        finalDb.delete(entity);
    }

    public void delAll(Class<T> tclass) {
        // Passes null as the condition instead of a where clause.
        finalDb.deleteByWhere(tclass, null);
    }

    public List<T> findAllByWhere(Class<T> tclass, String strWhere) {
        List<T> tlist = finalDb.findAllByWhere(tclass, strWhere);
        return tlist;
    }
}
