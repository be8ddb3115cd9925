/*
 * Holds one shared artwork record: its id, owner, timestamps, thumbnail, a flag and a list of
 * collaborator entries. Each entry carries a numeric status that its predicates map to a fixed set
 * of states. Equality and hashing use only the pair of id and owner, so hash-based collections
 * treat records with the same pair as one, whatever their other fields. Natural ordering uses only
 * updateTime, newest first. The thumbnail getter prefers a non-empty local filePath over the
 * stored thumbImg.
 */
package com.welnelia.artwork.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ArtworkCooperation implements Serializable, Comparable<ArtworkCooperation> {
    /**
     * One collaborator entry. Status codes 0, 3, 5 and 9 each match exactly one predicate below;
     * any other value makes all four predicates false.
     */
    public static class CooperatesBean implements Serializable {
        public boolean isDelete() {//已被删除
            return status == 0;
        }

        public boolean isUntreated() {//未处理
            return status == 5;
        }

        public boolean isAgreement() {//已同意
            return status == 9;
        }

        public boolean isRefuse() {//已拒绝
            return status == 3;
        }

        private String archiveId;

        private int collaborator;

        private String inviteMsg;

        private String name;

        private int status;

        private String id;

        public String getArchiveId() {
            return archiveId;
        }

        public void setArchiveId(String archiveId) {
            this.archiveId = archiveId;
        }

        public int getCollaborator() {
            return collaborator;
        }

        public void setCollaborator(int collaborator) {
            this.collaborator = collaborator;
        }

        public String getInviteMsg() {
            return inviteMsg;
        }

        public void setInviteMsg(String inviteMsg) {
            this.inviteMsg = inviteMsg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "CooperatesBean{" +
                    "archiveId='" + archiveId + '\'' +
                    ", collaborator=" + collaborator +
                    ", inviteMsg='" + inviteMsg + '\'' +
                    ", name='" + name + '\'' +
                    ", status=" + status +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * Both timestamps are longs, but only updateTime takes part in ordering.
     */
    private long createTime;
    private String id;
    private String name;
    private int owner;
    private String ownerName;
    private int status;
    private String thumbImg;
    private int type;
    private long updateTime;
    /**
     * May be null. getCooperationCount treats null as empty, while getCooperates returns the null
     * as it is.
     */
    private List<CooperatesBean> cooperates;
    /**
     * Set only through setCooperate; nothing here derives it from the cooperates list.
     */
    private boolean cooperate;

    /**
     * Read only by getThumbImg, where a non-empty value takes precedence over thumbImg; toString
     * does not print it.
     */
    private String filePath;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass is
        // never equal to a plain ArtworkCooperation.
        if (o == null || ArtworkCooperation.class != o.getClass()) return false;
        ArtworkCooperation that = (ArtworkCooperation) o;
        // Name, status, timestamps and collaborators are ignored, so two records with the same id
        // and owner are equal even if every other field differs.
        return owner == that.owner &&
                Objects.equals(id, that.id);
    }

    public List<CooperatesBean> getCooperates() {
        return cooperates;
    }

    public int getCooperationCount() {
        // A null list counts as zero collaborators instead of throwing.
        if (cooperates == null) {
            return 0;
        }
        return cooperates.size();
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbImg() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to
        // thumbImg, which may itself be null.
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        return thumbImg;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records always land in the
        // same bucket.
        return Objects.hash(id, owner);
    }

    public boolean isCooperate() {
        return cooperate;
    }

    public void setCooperate(boolean cooperate) {
        this.cooperate = cooperate;
    }

    public void setCooperates(List<CooperatesBean> cooperates) {
        this.cooperates = cooperates;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "ArtworkCooperation{" +
                "createTime=" + createTime +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", owner=" + owner +
                ", ownerName='" + ownerName + '\'' +
                ", status=" + status +
                ", thumbImg='" + thumbImg + '\'' +
                ", type=" + type +
                ", updateTime=" + updateTime +
                ", cooperates=" + cooperates +
                ", cooperate=" + cooperate +
                '}';
    }

    // newest update first
    @Override
    public int compareTo(ArtworkCooperation o) {
        // The arguments are reversed so larger times sort first. For example, with this at 100 and
        // o at 200, Long.compare(200, 100) returns 1, so this record sorts after o.
        return Long.compare(o.getUpdateTime(), getUpdateTime());
    }
}
