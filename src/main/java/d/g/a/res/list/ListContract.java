package d.g.a.res.list;

import com.calvivik.m.commons.model.data.BaseDataResult;

import java.util.List;

/**
 * 包含通用的List Contract接口的定义
 */
public interface ListContract extends LifeCycleBindable {
    /**
     * 刷新数据订阅
     */
    void update(Object ... args);

    /**
     * 显示等待框
     *
     * @param show 是否显示
     */
    void showProgress(boolean show);

    /**
     * 更新全部页面数量
     */
    void updateCount(BaseDataResult.PageInfo pageInfo);

    /**
     * 加载数据后展示于ListView
     */
    void updateData(List<ListItem> data);

    /**
     * 加载数据后展示于ListView,不清空之前的数据
     */
    void updateDataAdd(List<ListItem> data);

    /**
     * 加载失败的处理
     */
    void errorData();

    /**
     * 设置foot状态
     *
     * @param state 要设置的状态
     * @param show  是否显示
     */
    void setFootStatus(int state, boolean show);
}
