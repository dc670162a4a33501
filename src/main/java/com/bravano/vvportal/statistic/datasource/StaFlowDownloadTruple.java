package com.bravano.vvportal.statistic.datasource;

/**
 * A row of StaFlowDownloadDao.findAll: a flow_download row of a group with size, the group's total
 * of bookFileSize.
 */
public class StaFlowDownloadTruple extends StaFlowDownload {
    public long size;

    /**
     * size comes last, after the StaFlowDownload fields in their order.
     */
    public StaFlowDownloadTruple(String openAppId, int userId, int userType, String oldVerName, long actTime,
                                 int targetCompanyId, int bookId, int bookFileType, long bookFileSize,
                                 int bookMediaId, int bookItemType, int flowLogType, long size) {
        super(openAppId, userId, userType, oldVerName, actTime, targetCompanyId, bookId, bookFileType, bookFileSize,
                bookMediaId, bookItemType, flowLogType);
        // size is the group's total; the other fields, bookFileSize among them, come from a single
        // row of the group.
        this.size = size;
    }
}
