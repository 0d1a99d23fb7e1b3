// Stand-in for Aspose.Email, which no registry serves: a calendar item, written as iCalendar (RFC 5545) VEVENT text.
package com.aspose.email;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class Appointment {

	private final String location;
	private final Date startDate;
	private final Date endDate;
	private final MailAddress organizer;
	private final MailAddressCollection attendees;
	private final String uid = UUID.randomUUID().toString();
	private String summary = "";
	private String description = "";

	public Appointment(String location, Date startDate, Date endDate, MailAddress organizer, MailAddressCollection attendees) {
		this.location = location;
		this.startDate = startDate;
		this.endDate = endDate;
		this.organizer = organizer;
		this.attendees = attendees;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public MailAddress getOrganizer() {
		return organizer;
	}

	public MailAddressCollection getAttendees() {
		return attendees;
	}

	// the .ics file of this item
	public void save(String fileName) throws IOException {
		try (OutputStream out = new FileOutputStream(fileName)) {
			out.write(calendar("PUBLISH").getBytes(StandardCharsets.UTF_8));
		}
	}

	// the meeting request, as the text/calendar part of a message
	public AlternateView requestApointment() {
		return new AlternateView(calendar("REQUEST"), "text/calendar; method=REQUEST");
	}

	private String calendar(String method) {
		StringBuilder event = new StringBuilder();
		line(event, "UID", uid);
		line(event, "DTSTAMP", utc(new Date()));
		line(event, "DTSTART", utc(startDate));
		line(event, "DTEND", utc(endDate));
		line(event, "SUMMARY", text(summary));
		line(event, "DESCRIPTION", text(description));
		line(event, "LOCATION", text(location));
		people(event, organizer, attendees);
		return calendar(method, "VEVENT", event);
	}

	// VCALENDAR text around one component
	static String calendar(String method, String component, StringBuilder properties) {
		StringBuilder out = new StringBuilder();
		line(out, "BEGIN", "VCALENDAR");
		line(out, "PRODID", "-//NSF converter//Aspose.Email stand-in//EN");
		line(out, "VERSION", "2.0");
		line(out, "METHOD", method);
		line(out, "BEGIN", component);
		out.append(properties);
		line(out, "END", component);
		line(out, "END", "VCALENDAR");
		return out.toString();
	}

	static void people(StringBuilder out, MailAddress organizer, List<MailAddress> attendees) {
		if (organizer != null) {
			line(out, "ORGANIZER" + param(organizer.getDisplayName()), "mailto:" + organizer.getAddress());
		}
		for (MailAddress attendee : attendees == null ? List.<MailAddress> of() : attendees) {
			line(out, "ATTENDEE" + param(attendee.getDisplayName()), "mailto:" + attendee.getAddress());
		}
	}

	// one content line, folded at 75 characters
	static void line(StringBuilder out, String name, String value) {
		String whole = name + ":" + value;
		for (int i = 0; i < whole.length(); i += 74) {
			out.append(i == 0 ? "" : " ").append(whole, i, Math.min(whole.length(), i + 74)).append("\r\n");
		}
	}

	static String utc(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	static String text(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
	}

	// the CN parameter of a name, if there is one
	private static String param(String name) {
		return name.isEmpty() ? "" : ";CN=\"" + name.replace("\"", "'") + "\"";
	}
}
