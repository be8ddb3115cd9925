/*
 * Stores logged-in user records keyed by user id. The lookup by user id is shared by the delete
 * and save methods, so both act on the first stored row for that id. The save method copies the
 * stored row id before updating so the existing row is rewritten.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.welnelia.database.bean.LoginInfoBean;
import com.welnelia.database.dao.LoginInfoBeanDao;

import java.util.List;

public class LoginInfoRepository extends BaseRepository {

    public LoginInfoRepository(Context context) {
        super(context);
    }

    /**
     * 插入用户数据
     *
     * @param loginUser
     */
    public void insertLoginInfo(LoginInfoBean loginUser) {
        if (loginUser == null)
            return;

        daoSession.getLoginInfoBeanDao().insert(loginUser);
    }

    /**
     * 根据用户id查询用户
     */
    public LoginInfoBean findLoginInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // Id holds the user id string, which is separate from the rowId key that update relies on.
        // The first matching row is returned.
        List<LoginInfoBean> list = daoSession.getLoginInfoBeanDao().queryBuilder()
                .where(LoginInfoBeanDao.Properties.Id.eq(userId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 更新用户数据
     *
     * @param loginUser
     */
    public void updateLoginInfo(LoginInfoBean loginUser) {
        if (loginUser == null)
            return;

        daoSession.getLoginInfoBeanDao().update(loginUser);
    }

    /**
     * 删除用户
     *
     * @param loginUserId 用户id
     */
    public void deleteLoginInfo(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId))
            return;

        // An empty id or an id with no stored row leaves the table unchanged. Otherwise only the
        // first matching row is deleted.
        LoginInfoBean loginUser = findLoginInfo(loginUserId);
        if (loginUser == null)
            return;
        daoSession.getLoginInfoBeanDao().delete(loginUser);
    }

    /**
     * 保存用户数据
     *
     * @param loginUser
     */
    public void saveLoginInfo(LoginInfoBean loginUser) {
        if (loginUser == null)
            return;

        // Looks up by the bean's own id; the stored row id is copied so update targets that row.
        LoginInfoBean stored = findLoginInfo(loginUser.id);
        if (stored == null) {
            insertLoginInfo(loginUser);
        } else {
            loginUser.rowId = stored.rowId;
            updateLoginInfo(loginUser);
        }
    }
}
