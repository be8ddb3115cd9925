/*
 * Holds one artwork record that greenDAO stores as a table row and that Android can pass between
 * components as a Parcelable. The action, resource and cooperator lists each exist twice: as JSON
 * text, which is the stored column, and as a @Transient list that its getter parses from that text
 * with a Gson type token on first use. The list setters write both forms at once, while the plain
 * string setters change only the text. writeToParcel sends the plain fields, the JSON strings and
 * then the lists, and the Parcel constructor reads them back in that same order, using the nested
 * ResourceBean and Action Parcelables for the list elements.
 */
package com.welnelia.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.fenriza.commoncore.util.JsonUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ArtworkBean
 */
@Entity(generateConstructors = false)
public class ArtworkBean implements Parcelable {

    // greenDAO 的主键须为 long：另设自增行号 rowId 作主键，字符串 id 仍是作品的业务主键（唯一），
    // 按 Properties.Id 查询；更新前从已存的行复制 rowId。rowId 只在本地库中有意义，不随 Parcel 传递。
    @Id(autoincrement = true)
    private Long rowId;

    @Unique
    private String id;//关联原作ID
    private String name;//作品名称
    private String title;//作品主题
    private String filePath;//作品文件本地路径
    private String coverPath;//作品封面本地路径
    private long size;//作品大小
    private int saveType;//存储类型
    private String templateName;//作品模板名称
    private boolean isCollect;//作品是否收藏
    private String content;//用于发布的文字内容
    /**
     * JSON text of the action list; this string, not actionList, is what the database keeps.
     */
    private String action;
    /**
     * JSON text of the resource list, parsed on demand by getResourceList().
     */
    private String resource;
    private long owner;//作品拥有者的customerId
    private String ownerName;//作品拥有者名
    private int status;
    private int type;
    private long createTime;//原作创建时间
    private long updateTime;//原作更新时间
    /**
     * Cooperator avatar URLs as JSON array text; setCooperationAvatarUrlList() keeps it in step
     * with the parsed list.
     */
    private String cooperationAvatarUrls;//合作头像地址
    private String cooperationUserIds;//合并创建用户的customerId
    @Transient
    private List<String> cooperationAvatarUrlList;
    @Transient
    private List<String> cooperationUserIdList;
    /**
     * Parsed copy of action; filled lazily by getActionList() or directly by setActionList().
     */
    @Transient
    private List<Action> actionList;
    /**
     * Parsed copy of resource; filled lazily by getResourceList() or directly by
     * setResourceList().
     */
    @Transient
    private List<ResourceBean> resourceList;//资源列表

    /**
     * No-arg constructor; every field keeps its Java default (null, 0 or false) until set.
     */
    public ArtworkBean() {
    }

    /**
     * Rebuilds an artwork from a Parcel. A Parcel holds no field names, so these reads must match
     * writeToParcel one for one in order and type; one shifted read would misassign every later
     * value. rowId is not read, so the copy has a null rowId.
     */
    protected ArtworkBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        filePath = in.readString();
        coverPath = in.readString();
        size = in.readLong();
        saveType = in.readInt();
        templateName = in.readString();
        // The flag travels as a byte: true is written as 1, and 1 != 0 reads back as true.
        isCollect = in.readByte() != 0;
        content = in.readString();
        action = in.readString();
        resource = in.readString();
        owner = in.readLong();
        ownerName = in.readString();
        status = in.readInt();
        type = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        cooperationAvatarUrls = in.readString();
        cooperationUserIds = in.readString();
        // Gives a new ArrayList, or null when a null list was written.
        cooperationAvatarUrlList = in.createStringArrayList();
        cooperationUserIdList = in.createStringArrayList();
        // readList adds into an existing list, so a fresh one is created first; the class loader
        // lets the Parcel build the nested Parcelable elements.
        actionList = new ArrayList<>();
        in.readList(actionList, Action.class.getClassLoader());
        resourceList = new ArrayList<>();
        in.readList(resourceList, ResourceBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(filePath);
        dest.writeString(coverPath);
        dest.writeLong(size);
        dest.writeInt(saveType);
        dest.writeString(templateName);
        // Encoded as 1 or 0 to match the readByte() != 0 check in the Parcel constructor.
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeString(content);
        dest.writeString(action);
        dest.writeString(resource);
        dest.writeLong(owner);
        dest.writeString(ownerName);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(cooperationAvatarUrls);
        dest.writeString(cooperationUserIds);
        // Both the JSON strings and the parsed lists are sent, so the receiving side gets the
        // lists without parsing them again.
        dest.writeStringList(cooperationAvatarUrlList);
        dest.writeStringList(cooperationUserIdList);
        // writeList writes each element through its own writeToParcel, which Action and
        // ResourceBean provide.
        dest.writeList(actionList);
        dest.writeList(resourceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this creator to rebuild an ArtworkBean from a Parcel and to allocate typed
     * arrays of it.
     */
    public static final Creator<ArtworkBean> CREATOR = new Creator<ArtworkBean>() {
        @Override
        public ArtworkBean createFromParcel(Parcel in) {
            return new ArtworkBean(in);
        }

        @Override
        public ArtworkBean[] newArray(int size) {
            return new ArtworkBean[size];
        }
    };

    /**
     * Null until greenDAO assigns the autoincrement key on insert or sets it when loading a row.
     */
    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getAction() {
        return action;
    }

    /**
     * Parses the action JSON only when the cached list is null or empty, then keeps the result, so
     * later calls return that same list object. Example: action holding a two-element JSON array
     * gives a list of size 2 on the first call and no parsing afterwards, while an empty cached
     * list is parsed again on each call.
     */
    public List<Action> getActionList() {
        if (actionList == null || actionList.size() == 0) {
            actionList = JsonUtils.fromJsonList(action, new TypeToken<List<Action>>() {
            });
        }
        return actionList;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same lazy parse as getActionList(), over cooperationAvatarUrls.
     */
    public List<String> getCooperationAvatarUrlList() {
        if (cooperationAvatarUrlList == null || cooperationAvatarUrlList.size() == 0) {
            cooperationAvatarUrlList = JsonUtils.fromJsonList(cooperationAvatarUrls, new TypeToken<List<String>>() {
            });
        }
        return cooperationAvatarUrlList;
    }

    public String getCooperationAvatarUrls() {
        return cooperationAvatarUrls;
    }

    /**
     * Same lazy parse as getActionList(), over cooperationUserIds.
     */
    public List<String> getCooperationUserIdList() {
        if (cooperationUserIdList == null || cooperationUserIdList.size() == 0) {
            cooperationUserIdList = JsonUtils.fromJsonList(cooperationUserIds, new TypeToken<List<String>>() {
            });
        }
        return cooperationUserIdList;
    }

    public String getCooperationUserIds() {
        return cooperationUserIds;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same field as isCollect().
     */
    public boolean getIsCollect() {
        return isCollect;
    }

    public String getName() {
        return name;
    }

    public long getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getResource() {
        return resource;
    }

    /**
     * Same lazy parse as getActionList(), from the resource JSON into ResourceBean elements.
     */
    public List<ResourceBean> getResourceList() {
        if (resourceList == null || resourceList.size() == 0) {
            resourceList = JsonUtils.fromJsonList(resource, new TypeToken<List<ResourceBean>>() {
            });
        }
        return resourceList;
    }

    public int getSaveType() {
        return saveType;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Changes only the JSON text; a non-empty cached actionList stays in place, and
     * getActionList() keeps returning it rather than parsing the new text.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Keeps list and JSON in step: the list is cached as given and serialized into action, the
     * column greenDAO stores.
     */
    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
        this.action = JsonUtils.toJson(actionList);
    }

    /**
     * Writes the same field as setIsCollect().
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Like setActionList(), stores the list and writes its JSON into cooperationAvatarUrls.
     */
    public void setCooperationAvatarUrlList(List<String> cooperationAvatarUrlList) {
        this.cooperationAvatarUrlList = cooperationAvatarUrlList;
        this.cooperationAvatarUrls = JsonUtils.toJson(cooperationAvatarUrlList);
    }

    /**
     * Replaces only the string; the cached list behaves as described at setAction().
     */
    public void setCooperationAvatarUrls(String cooperationAvatarUrls) {
        this.cooperationAvatarUrls = cooperationAvatarUrls;
    }

    /**
     * Like setActionList(), stores the list and writes its JSON into cooperationUserIds.
     */
    public void setCooperationUserIdList(List<String> cooperationUserIdList) {
        this.cooperationUserIdList = cooperationUserIdList;
        this.cooperationUserIds = JsonUtils.toJson(cooperationUserIdList);
    }

    /**
     * Replaces only the string; a non-empty cached cooperationUserIdList is kept.
     */
    public void setCooperationUserIds(String cooperationUserIds) {
        this.cooperationUserIds = cooperationUserIds;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Replaces only the JSON text; a non-empty cached resourceList is kept.
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Stores the list and serializes it into resource, so the saved column matches the list.
     */
    public void setResourceList(List<ResourceBean> resourceList) {
        this.resourceList = resourceList;
        this.resource = JsonUtils.toJson(resourceList);
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Takes the stored columns only; rowId and the four lists stay null, and each list getter
     * parses its list from the matching JSON argument on first use.
     */
    public ArtworkBean(String id, String name, String title, String filePath, String coverPath, long size, int saveType, String templateName, boolean isCollect, String content, String action, String resource, long owner, String ownerName, int status, int type, long createTime, long updateTime, String cooperationAvatarUrls, String cooperationUserIds) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.filePath = filePath;
        this.coverPath = coverPath;
        this.size = size;
        this.saveType = saveType;
        this.templateName = templateName;
        this.isCollect = isCollect;
        this.content = content;
        this.action = action;
        this.resource = resource;
        this.owner = owner;
        this.ownerName = ownerName;
        this.status = status;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.cooperationAvatarUrls = cooperationAvatarUrls;
        this.cooperationUserIds = cooperationUserIds;
    }

    /**
     * One resource entry of an artwork; instances come from the resource JSON and are parceled
     * field by field.
     */
    public static class ResourceBean implements Parcelable {
        public long archiveId;//作品id
        public long id;//资源id
        public String fileName;//资源名称
        public String filePath;//资源本地路径
        public int status;
        public long uploadCustId;//上传人customerId
        public long uploadTime;//上传时间
        public String uploadUserName;//上传人用户名

        public ResourceBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.archiveId);
            dest.writeLong(this.id);
            dest.writeString(this.fileName);
            dest.writeString(this.filePath);
            dest.writeInt(this.status);
            dest.writeLong(this.uploadCustId);
            dest.writeLong(this.uploadTime);
            dest.writeString(this.uploadUserName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirror of writeToParcel above; reordering either side corrupts every later field.
         */
        protected ResourceBean(Parcel in) {
            this.archiveId = in.readLong();
            this.id = in.readLong();
            this.fileName = in.readString();
            this.filePath = in.readString();
            this.status = in.readInt();
            this.uploadCustId = in.readLong();
            this.uploadTime = in.readLong();
            this.uploadUserName = in.readString();
        }

        public static final Parcelable.Creator<ResourceBean> CREATOR = new Parcelable.Creator<ResourceBean>() {
            @Override
            public ResourceBean createFromParcel(Parcel source) {
                return new ResourceBean(source);
            }

            @Override
            public ResourceBean[] newArray(int size) {
                return new ResourceBean[size];
            }
        };
    }

    /**
     * One operation record on an artwork, held in the action JSON and parceled the same way as
     * ResourceBean.
     */
    public static class Action implements Parcelable {
        public long actCustId;//操作人customerId
        public long archiveId;//原作ID
        public long id;//参与操作ID
        public String operationName;//操作名称
        public long operationTime;//操作时间
        public String operatorName;//操作人用户名
        public String operationStep;//操作步骤
        public int status;

        public Action() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.actCustId);
            dest.writeLong(this.archiveId);
            dest.writeLong(this.id);
            dest.writeString(this.operationName);
            dest.writeLong(this.operationTime);
            dest.writeString(this.operatorName);
            dest.writeString(this.operationStep);
            dest.writeInt(this.status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirror of writeToParcel above, read in the same order and types.
         */
        protected Action(Parcel in) {
            this.actCustId = in.readLong();
            this.archiveId = in.readLong();
            this.id = in.readLong();
            this.operationName = in.readString();
            this.operationTime = in.readLong();
            this.operatorName = in.readString();
            this.operationStep = in.readString();
            this.status = in.readInt();
        }

        /**
         * Android calls this creator to rebuild Action elements while reading an artwork's
         * actionList.
         */
        public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
            @Override
            public Action createFromParcel(Parcel source) {
                return new Action(source);
            }

            @Override
            public Action[] newArray(int size) {
                return new Action[size];
            }
        };
    }
}
