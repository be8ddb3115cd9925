package com.welnelia.database.bean.artwork;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class ArtworkCooperate {
    @Id
    private Long id;

    private String artworkId;
    private int collaborator;
    private String inviteMsg;
    private String name;
    private int status;
    private String uuid;

    @Keep
    public ArtworkCooperate(Long id, String artworkId, int collaborator, String inviteMsg, String name, int status, String uuid) {
        this.id = id;
        this.artworkId = artworkId;
        this.collaborator = collaborator;
        this.inviteMsg = inviteMsg;
        this.name = name;
        this.status = status;
        this.uuid = uuid;
    }

    @Generated(hash = 4006367)
    public ArtworkCooperate() {
    }

    public String getArtworkId() {
        return artworkId;
    }

    public int getCollaborator() {
        return collaborator;
    }

    public Long getId() {
        return id;
    }

    public String getInviteMsg() {
        return inviteMsg;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArtworkId(String artworkId) {
        this.artworkId = artworkId;
    }

    public void setCollaborator(int collaborator) {
        this.collaborator = collaborator;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInviteMsg(String inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
