/*
 * Defines the event types passed over the shared RxBus instance for artwork template classifies,
 * cooperations, contacts, name-flag pairs and status codes. Each nested class holds its payload in
 * fields set by its constructor. Each also has a static post method that builds an instance and
 * posts it with RxBus.getInstance().post. Receivers read the payload through getters, and several
 * classes also have setters, so an instance can be changed after it is built. The two state
 * constants are read only by StatusCodeEvent.isValidCode.
 */
package com.welnelia.artwork.e;

import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.rxbus.RxBus;

import java.util.List;

public class ArtworkEvents {

    /**
     * Together with STATE_DONE, these are the only codes that StatusCodeEvent.isValidCode accepts.
     */
    public static final int STATE_PENDING = 222;
    public static final int STATE_DONE = 333;

    /**
     * Carries a template classify list; the constructor keeps the caller's list reference rather
     * than a copy, so later changes to that list show through getClassifyInfos.
     */
    public static class ClassifyInfoListEvent {
        public ClassifyInfoListEvent(List<ArtworkTemplateClassifyInfo> infos) {
            this.classifyInfos = infos;
        }
        List<ArtworkTemplateClassifyInfo> classifyInfos;
        /**
         * Any list, including null, is wrapped as it is and posted with no check.
         */
        public static void post(List<ArtworkTemplateClassifyInfo> list){
            RxBus.getInstance().post(new ClassifyInfoListEvent(list));
        }

        public List<ArtworkTemplateClassifyInfo> getClassifyInfos() {
            return classifyInfos;
        }
    }

    /**
     * Has the same shape as CooperationDetailEvent, so receivers can tell the two apart only by
     * the event class.
     */
    public static class CooperationEvent {
        public CooperationEvent(ArtworkCooperation ac){
            this.cooperation=ac;
        }
        private ArtworkCooperation cooperation;
        public static void post(ArtworkCooperation cooperation) {
            RxBus.getInstance().post(new CooperationEvent(cooperation));
        }

        public ArtworkCooperation getCooperation() {
            return cooperation;
        }




    }

    public static class CooperationDetailEvent {
        public CooperationDetailEvent(ArtworkCooperation ac){
            this.cooperation=ac;
        }
        private ArtworkCooperation cooperation;
        public ArtworkCooperation getCooperation() {
            return cooperation;
        }
        public static void post(ArtworkCooperation cooperation) {
            RxBus.getInstance().post(new CooperationDetailEvent(cooperation));
        }
    }


    /**
     * Still compiles and can still be posted; the annotation only causes warnings where the class
     * is used, and behaviour at run time is unchanged.
     */
    @Deprecated
    public static class CooperationListEvent {
        public CooperationListEvent(List<ArtworkCooperation> ac){
            this.cooperations=ac;
        }
        List<ArtworkCooperation> cooperations;
        public static void post(List<ArtworkCooperation> cooperations) {
            RxBus.getInstance().post(new CooperationListEvent(cooperations));
        }

        public List<ArtworkCooperation> getCooperations() {
            return cooperations;
        }
    }

    /**
     * Pairs a contact list with an int type that this class never interprets; the meaning of each
     * type value is left to the receivers.
     */
    public static class ContactsListEvent {
        public ContactsListEvent(List<ContactItemBean> ac,int t){
            this.contacts=ac;
            this.type=t;
        }
        private List<ContactItemBean> contacts;
        private int type;
        public static void post(List<ContactItemBean> cooperations,int type) {
            RxBus.getInstance().post(new ContactsListEvent(cooperations,type));
        }

        public List<ContactItemBean> getContacts() {
            return contacts;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * Setters let code that holds an instance replace either payload after construction.
     */
    public static class CooperationMembersEvent {
        public CooperationMembersEvent(ArtworkCooperation ac,List<ContactItemBean> ic){
            this.cooperation=ac;
            this.contacts=ic;
        }
        private List<ContactItemBean> contacts;
        private ArtworkCooperation cooperation;

        public static void post(ArtworkCooperation cooperations,List<ContactItemBean> ics) {
            RxBus.getInstance().post(new CooperationMembersEvent(cooperations,ics));
        }

        public List<ContactItemBean> getContacts() {
            return contacts;
        }
        public ArtworkCooperation getCooperation() {
            return cooperation;
        }

        public void setCooperation(ArtworkCooperation cooperation) {
            this.cooperation = cooperation;
        }

        public void setContacts(List<ContactItemBean> contacts) {
            this.contacts = contacts;
        }
    }


    /**
     * post takes its arguments in the order (cooperation, contacts, type), and the constructor
     * takes them in the order (type, contacts, cooperation); post reorders them when it builds the
     * event.
     */
    public static class CooperationContactsEvent {
        public CooperationContactsEvent(int t,List<ContactItemBean> cs,ArtworkCooperation coo){
            this.type=t;
            this.contacts=cs;
            this.cooperation=coo;
        }
        private int type;
        private List<ContactItemBean> contacts;
        private ArtworkCooperation cooperation;

        public static void post(ArtworkCooperation cooperation,List<ContactItemBean> contacts,int type) {
            RxBus.getInstance().post(new CooperationContactsEvent(type,contacts,cooperation));
        }

        public int getType() {
            return type;
        }

        public List<ContactItemBean> getContacts() {
            return contacts;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContacts(List<ContactItemBean> contacts) {
            this.contacts = contacts;
        }

        public void setCooperation(ArtworkCooperation cooperation) {
            this.cooperation = cooperation;
        }

        public ArtworkCooperation getCooperation() {
            return cooperation;
        }
    }
    /**
     * Carries a name with a boolean flag, and both can be changed through setters.
     */
    public static class NameFlagEvent{
        private String name;
        private boolean flag;
        public NameFlagEvent(String name,boolean flag){
            this.name=name;
            this.flag=flag;
        }
        public static void post(String name,boolean flag){
            RxBus.getInstance().post(new NameFlagEvent(name,flag));
        }

        public boolean isFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }



    /**
     * post accepts any int, and it never calls isValidCode, so the validity check is left to
     * callers.
     */
    public static class StatusCodeEvent{
        private int code;

        public StatusCodeEvent(int code) {
            this.code = code;
        }
        public static void post(int code){
            RxBus.getInstance().post(new StatusCodeEvent(code));
        }
        public int getCode(){
            return this.code;
        }

        /**
         * Returns true only for STATE_PENDING (222) or STATE_DONE (333); for example, 222 gives
         * true and 200 gives false.
         */
        public static boolean isValidCode(int code){
            if(code==STATE_PENDING ||code==STATE_DONE){
                return true;
            }
            return  false;
        }


    }
}
