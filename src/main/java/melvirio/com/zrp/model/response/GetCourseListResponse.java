/*
 * Nests the lesson list one level down, so readers go through data and then getCourseItemInfoList.
 */
package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.CourseItemInfo;

import java.util.List;

/**
 * Reply of /courselist: the lessons of one course.
 */
public class GetCourseListResponse {
    public CourseList data;

    public static class CourseList {
        private List<CourseItemInfo> courseItemInfoList;

        public List<CourseItemInfo> getCourseItemInfoList() {
            return courseItemInfoList;
        }
    }
}
