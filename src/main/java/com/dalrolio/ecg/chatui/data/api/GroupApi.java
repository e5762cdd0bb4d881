/*
 * Group data contract: two Single queries each yield one result, a group list or one page of a
 * group, while the group-changing calls return nothing.
 */
package com.dalrolio.ecg.chatui.data.api;

import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IGroupList;

import io.reactivex.Single;
import io.reactivex.subjects.Subject;

import java.util.List;

public interface GroupApi extends BaseApi {
    Single<IGroupList> querySingleGroupList();

    Single<IGroup> querySingleGroup(String groupId, int page);

    /**
     * Raw Subject with no element type, so subscribers must cast whatever it emits.
     */
    Subject getGroupSubject();

    void addMembers(String groupId, List<String> memberIds);

    void createGroup(List<String> memberIds, int type);

    void renameGroup(String groupId, String name);

    void kickMembers(String groupId, List<String> memberIds);

    void quitGroup(String groupId);
}
