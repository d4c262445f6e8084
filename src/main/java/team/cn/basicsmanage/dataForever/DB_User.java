/*
 * Maps a one-column SQLite table, named after the class and holding UserID, onto the DataBase base
 * class; getContens creates the shared instance and, through the base constructor, creates the
 * table on first use.
 */
package team.cn.basicsmanage.dataForever;

import androidx.annotation.Nullable;

/**
 * 仅用于 登陆之后的UserId
 * 因为只存储一个数值 所以暂且采用单例模式
 */
public class DB_User extends DataBase {
    static DB_User db_user;
    public String[] getParament() {
        return paramete;
    }
    /**
     * The first call builds the instance and creates the table; later calls return the same
     * object.
     */
    public static DB_User getContens(){
        if(db_user==null){
            db_user=new DB_User(paramete);
        }
        return db_user;
    }
    public DB_User(String[] paramete) {
        super(paramete);
    }
    public DB_User() {
    }

    /**
     * Declared before UserID, yet it holds the right name, because UserID is a compile-time
     * constant that the compiler inlines into this initializer.
     */
    public static String[] paramete = {
            DB_User.UserID
    };

    //列
    public static final String UserID = "UserID";

    /**
     * 增加数据
     */
    public void addData(String userId) {

    }

    /**
     * 删除数据
     */
    public void delegateData(){

    }
    //更新全部
    public void updateData(){

    }
    /**
     * 按照指定条件查询数据信息
     * @param columns 查询的字段
     * @param selection 其他的条件  and
     * @param selectionArgs 条件 的值  "
     * */
    public String searchData(@Nullable String[] columns,
                             @Nullable String selection,
                             @Nullable String[] selectionArgs,
                             @Nullable String groupBy,
                             @Nullable String having,
                             @Nullable String orderBy){
        return null;
    }
}
