/*
 * Wraps the course list in data, and getData returns that list as is.
 */
package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.CourseInfo;

import java.util.List;

/**
 * Reply of /course: all courses.
 */
public class GetCourseResponse {
    private List<CourseInfo> data;

    public List<CourseInfo> getData() {
        return data;
    }
}
