package com.cisco.hfr.mgbl.model;

import java.util.Collection;
import java.util.List;

/**
 * Either a list or a map of IShowRecords.  This is used to help implement
 * filters and group functions for the show protocol framework.
 */
public interface IShowRecordList {

    public void addRecord(final IShowRecord input);

    public void removeRecord(final IShowRecord input);

    public void clear();

    public Collection getValues();

    public boolean contains(final IShowRecord input);

    public int size();

    public void addRecordList(final IShowRecordList input);

    public void addRecords(final IShowRecord[] input);

    /**
     * From a list of records, find one that matches.
     * @param inRecord
     */
    public IShowRecord getMatchingRecord(final IShowRecord inRecord);

    public IShowRecord[] toArray();

    public List getList();

}
