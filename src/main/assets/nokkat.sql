CREATE TABLE category (id INTEGER PRIMARY KEY, title TEXT, description TEXT, image TEXT, type INTEGER NOT NULL DEFAULT 0, state INTEGER NOT NULL DEFAULT 0, parent_id INTEGER NOT NULL DEFAULT 0);
CREATE TABLE post (id INTEGER PRIMARY KEY, title TEXT, content TEXT, content_type INTEGER NOT NULL DEFAULT 0, image TEXT, audio TEXT, youtube_id TEXT, note TEXT, is_new INTEGER NOT NULL DEFAULT 0, type INTEGER NOT NULL DEFAULT 0, read INTEGER NOT NULL DEFAULT 0, favorite INTEGER NOT NULL DEFAULT 0, bookmark INTEGER NOT NULL DEFAULT 0, category_id INTEGER NOT NULL, parent_id INTEGER NOT NULL);
INSERT INTO category (id, title, description, image, type, parent_id) VALUES
 (1, 'Classics', 'Jokes everybody knows.', 'classics.png', 0, 0),
 (2, 'Family', 'Jokes about parents and children.', 'family.png', 0, 0),
 (3, 'Collections', 'Short and long jokes.', 'collections.png', 1, 0),
 (4, 'School', 'Jokes from the classroom.', 'http://example.com/nokkat/school.png', 0, 0),
 (5, 'Short ones', 'Jokes of one line.', 'classics.png', 0, 3),
 (6, 'Long ones', 'Jokes that take a while.', 'family.png', 0, 3);
INSERT INTO post (id, title, content, content_type, image, audio, youtube_id, note, is_new, type, category_id, parent_id) VALUES
 (1, 'The late student', 'Why are you late? Because of the sign: School ahead, go slow.', 0, NULL, NULL, NULL, 'Told in every school.', 1, 0, 1, 1),
 (2, '', '<b>Doctor</b>, I feel like a pair of curtains.
Pull yourself together!', 1, NULL, NULL, NULL, NULL, 0, 0, 1, 1),
 (3, 'Picture day', 'The photographer said smile, so the teacher finally did.', 0, 'picture.png', NULL, NULL, NULL, 0, 0, 1, 1),
 (4, 'Sound of laughter', 'Listen to the family laugh at the old joke.', 0, NULL, 'laugh.ogg', NULL, NULL, 0, 0, 2, 2),
 (5, 'Video night', 'The whole family watched the funny video twice.', 0, NULL, NULL, 'M7lc1UVf-VE', NULL, 0, 0, 2, 2),
 (6, 'Teacher', 'Jokes about the teacher and the class.', 0, NULL, NULL, NULL, NULL, 0, 1, 4, 4),
 (7, 'Doctor', 'Jokes about the doctor and the patient.', 0, NULL, NULL, NULL, NULL, 0, 1, 4, 4),
 (8, 'One line', 'I told my wife she draws her eyebrows too high. She looked surprised.', 0, NULL, NULL, NULL, NULL, 0, 0, 5, 3),
 (9, 'The long road', 'A man walked for days to ask the wise doctor one question, and forgot it at the door.', 0, NULL, NULL, NULL, NULL, 0, 0, 6, 3);
