/*
 * Relative endpoint paths for the cloud disk backend; as interface constants they can appear in
 * FileApi's @POST annotations and resolve against the base URL set in ApiServiceFactory.
 */
package com.welnelia.localfile.fileexplorer.network;

public interface ApiPaths {
     String uploadPath = "/api/netDiskFileInfo/upload";
     String existPath = "/api/netDiskFileInfo/exist";
     String downloadPath = "/api/netDiskFileInfo/download";
     String listPathUrl  = "/api/netDiskFileInfo/path";
     String finishPath = "/api/netDiskFileInfo/finish";
     String addUserPath = "/api/netDiskUser/add";
     String chunksPath = "/api/netDiskFileInfo/chunks";
}
