// Stand-in for Aspose.Email, which no registry serves: a task, written as iCalendar (RFC 5545) VTODO text.
package com.aspose.email;

import java.util.Date;
import java.util.UUID;

public class Task {

	// the iCalendar METHOD of each method code (the converter passes 2, a request); codes outside the table give a request
	private static final String[] METHODS = { "PUBLISH", "PUBLISH", "REQUEST", "REPLY", "CANCEL" };

	private final String uid = UUID.randomUUID().toString();
	private int method = 2;
	private String subject = "";
	private String body = "";
	private Date startDate;
	private Date dueDate;
	private MailAddressCollection attendees;

	public void setMethod(int method) {
		this.method = method;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public void setAttendees(MailAddressCollection attendees) {
		this.attendees = attendees;
	}

	// the task, as the text/calendar part of a message
	public AlternateView request() {
		String name = METHODS[method >= 0 && method < METHODS.length ? method : 2];
		StringBuilder todo = new StringBuilder();
		Appointment.line(todo, "UID", uid);
		Appointment.line(todo, "DTSTAMP", Appointment.utc(new Date()));
		if (startDate != null) {
			Appointment.line(todo, "DTSTART", Appointment.utc(startDate));
		}
		if (dueDate != null) {
			Appointment.line(todo, "DUE", Appointment.utc(dueDate));
		}
		Appointment.line(todo, "SUMMARY", Appointment.text(subject));
		Appointment.line(todo, "DESCRIPTION", Appointment.text(body));
		Appointment.people(todo, null, attendees);
		return new AlternateView(Appointment.calendar(name, "VTODO", todo), "text/calendar; method=" + name);
	}
}
