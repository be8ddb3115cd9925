// Stand-in for the backend's shape library, template categories and templates with their resources,
// whose files are kept in the cloud-disk store (DiskRoutes): in-memory state of BackendServer.
package com.fenriza.ymkc.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TemplateRoutes {

    /** 图形（/api/videoRes/list 的列表项），remark 为 SVG */
    public static class Shape {
        public int id;
        public int typeId;
        public String typeName;
        public String name;
        public String remark;
    }

    /** 模板分类，pid 为 0 的是一级分类 */
    public static class Category {
        public int id;
        public String name;
        public String remarks;
        public int pid;
        public int serial;
        public String icon;
    }

    public static class Template {
        public String id;
        public int typeId;
        public String name;
        public String image;
        public String price;
        public String description;
        public String ownerId;
        public int status;
        public long createTime;
        public long updateTime;
        /** 含 actions 的作品 JSON */
        public String content;
    }

    public static class Resource {
        public String id;
        public String templateId;
        public String fileName;
        /** 网盘文件 hash */
        public String filePath;
        public long uploadTime;
        public int status;
    }

    private final BackendServer server;
    private final AtomicInteger nextId = new AtomicInteger(100);
    public final List<Shape> shapes = new CopyOnWriteArrayList<>();
    public final List<Category> categories = new CopyOnWriteArrayList<>();
    /** 模板 id -> 模板，按加入顺序 */
    public final Map<String, Template> templates = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Resource> resources = new CopyOnWriteArrayList<>();

    private TemplateRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        TemplateRoutes t = new TemplateRoutes(s);
        s.templates = t;
        int basic = t.nextId.incrementAndGet();
        t.addShape(basic, "基本形状", "矩形", "<svg viewBox=\"0 0 100 100\"><rect x=\"10\" y=\"20\" width=\"80\" height=\"60\" fill=\"#1082ff\"/></svg>");
        t.addShape(basic, "基本形状", "圆形", "<svg viewBox=\"0 0 100 100\"><circle cx=\"50\" cy=\"50\" r=\"40\" fill=\"#ff9900\"/></svg>");
        t.addShape(t.nextId.incrementAndGet(), "箭头", "右箭头", "<svg viewBox=\"0 0 100 100\"><path d=\"M10 40 H60 V20 L90 50 L60 80 V60 H10 Z\" fill=\"#33aa55\"/></svg>");
        t.addCategory("海报", t.addCategory("快速创建模板", 0));
        t.addCategory("日记", t.addCategory("博文模板", 0));

        s.routes.put("/api/videoRes/list", r -> new ArrayList<>(t.shapes));
        s.routes.put("/api/archiveTplType/list", r -> new ArrayList<>(t.categories));
        s.routes.put("/api/archiveTemplate/list", t::listTemplates);
        s.routes.put("/api/archiveTemplate/edit", r -> t.templateOf(BackendServer.string(r.body, "id")));
        s.routes.put("/api/archiveTemplate/add", t::addTemplate);
        s.routes.put("/api/archiveTplRes/list", r -> t.resourcesOf(BackendServer.string(r.body, "tid")));
        s.routes.put("/api/archiveTplRes/add", t::addResource);
    }

    public Shape addShape(int typeId, String typeName, String name, String svg) {
        Shape shape = new Shape();
        shape.id = nextId.incrementAndGet();
        shape.typeId = typeId;
        shape.typeName = typeName;
        shape.name = name;
        shape.remark = svg;
        shapes.add(shape);
        return shape;
    }

    /** 加入分类，返回其 id */
    public int addCategory(String name, int pid) {
        Category category = new Category();
        category.id = nextId.incrementAndGet();
        category.name = name;
        category.pid = pid;
        category.serial = categories.size() + 1;
        categories.add(category);
        return category.id;
    }

    /** 在某分类下加入一个可用的模板，content 为含 actions 的作品 JSON */
    public Template addTemplate(int typeId, String name, String content) {
        Template template = new Template();
        template.id = String.valueOf(nextId.incrementAndGet());
        template.typeId = typeId;
        template.name = name;
        template.status = 9;
        template.createTime = template.updateTime = System.currentTimeMillis();
        template.content = content;
        templates.put(template.id, template);
        return template;
    }

    /** 把文件放进网盘并作为模板资源关联，返回资源 */
    public Resource addResource(Template template, String fileName, byte[] bytes) throws Exception {
        Resource resource = new Resource();
        resource.id = String.valueOf(nextId.incrementAndGet());
        resource.templateId = template.id;
        resource.fileName = fileName;
        resource.filePath = storeFile(bytes);
        resource.uploadTime = System.currentTimeMillis();
        resource.status = 9;
        resources.add(resource);
        return resource;
    }

    /** 把文件存入云盘的文件库，返回其 hash（内容 MD5） */
    public String storeFile(byte[] bytes) throws Exception {
        return server.disk.store(bytes, "", "application/octet-stream");
    }

    public List<Resource> resourcesOf(String templateId) {
        List<Resource> list = new ArrayList<>();
        for (Resource resource : resources) {
            if (resource.templateId.equals(templateId)) {
                list.add(resource);
            }
        }
        return list;
    }

    private Template templateOf(String id) throws BackendServer.Failure {
        Template template = templates.get(id);
        if (template == null) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "模板不存在");
        }
        return template;
    }

    private Object listTemplates(BackendServer.Request r) {
        String typeId = BackendServer.string(r.body, "typeId");
        List<Template> list = new ArrayList<>();
        synchronized (templates) {
            for (Template template : templates.values()) {
                if (String.valueOf(template.typeId).equals(typeId) && template.status == 9) {
                    list.add(template);
                }
            }
        }
        return BackendServer.pageOf(r, list, "page");
    }

    private Object addTemplate(BackendServer.Request r) throws Exception {
        BackendServer.User user = BackendServer.userOf(r);
        Template template = new Template();
        template.id = BackendServer.string(r.body, "id");
        template.name = BackendServer.string(r.body, "name");
        String typeId = BackendServer.string(r.body, "typeId");
        if (template.id.isEmpty() || template.name.isEmpty() || typeId.isEmpty()) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "参数错误");
        }
        if (templates.containsKey(template.id)) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "模板已存在");
        }
        template.typeId = Integer.parseInt(typeId);
        template.image = BackendServer.string(r.body, "image");
        template.price = BackendServer.string(r.body, "price");
        template.description = BackendServer.string(r.body, "description");
        template.ownerId = user.id;
        template.status = Integer.parseInt(BackendServer.string(r.body, "status"));
        template.createTime = Long.parseLong(BackendServer.string(r.body, "createTime"));
        template.updateTime = Long.parseLong(BackendServer.string(r.body, "updateTime"));
        template.content = BackendServer.string(r.body, "content");
        templates.put(template.id, template);
        return template.id;
    }

    private Object addResource(BackendServer.Request r) throws Exception {
        BackendServer.userOf(r);
        Resource resource = new Resource();
        resource.id = BackendServer.string(r.body, "id");
        resource.templateId = BackendServer.string(r.body, "templateId");
        resource.fileName = BackendServer.string(r.body, "fileName");
        resource.filePath = BackendServer.string(r.body, "filePath");
        templateOf(resource.templateId);
        if (!server.disk.blobs.containsKey(resource.filePath)) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "资源文件不存在");
        }
        resource.uploadTime = Long.parseLong(BackendServer.string(r.body, "uploadTime"));
        resource.status = Integer.parseInt(BackendServer.string(r.body, "status"));
        resources.add(resource);
        return resource.id;
    }

}
