/*
 * Stand-in for the recorder's native SDK (liblive.so): not the real device library.
 *
 * It holds every JNI function that com.elvoro.bc.api.Live declares and behaves as a plain recorder:
 * it plays the recorders named in a settings file (LIVE_STUB_CONFIG, else stubs/recorders.conf),
 * logs in with their user and password, keeps the Device and Channel objects the app hands it,
 * calls the app's callbacks with what the recorder holds, keeps what the settings screens write,
 * sends ARGB test frames (a colour per channel, a moving square and a clock) and 8 kHz PCM from its
 * own threads while a channel plays, answers recording searches with recordings it computes from
 * the asked range, and writes the files it is asked to record. LIVE_STUB_LOG=<file> (or "-" for
 * stderr) makes it write one line per call that changes its state.
 *
 * Calls whose declared parameter names don't fit what the callers pass are read as passed:
 * nativeOpenDevice (device, address or UID, port, user, password, device id, mode 0 IP / 1 UID),
 * nativeSetDevicePassword (device id, user, new password), nativePlayBackOpen (file name, local
 * folder, device id, channel, year, month, day, hour, minute, second, sub stream),
 * nativeSetDeviceEmailInfos (device id, SSL, server, port, sender, password, three recipients,
 * attach picture, interval), nativeSetDeviceRecordInfos (device id, overwrite, pack minutes,
 * post-record seconds, pre-record), nativeSetChannelMd (device id, channel, enable, start hours,
 * start minutes, end hours, end minutes, sensitivities, send e-mail), nativeSetChannelOSD
 * (device id, channel, name, show name, name position, show date, date position) and
 * nativeSetCustom (device id, channel, main resolution, frame rate, bitrate, then the same for
 * the sub stream).
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <limits.h>
#include <errno.h>
#include <sys/stat.h>

#define MAXREC 16
#define MAXCH 32
#define MAXSESS 64
#define FN(ret, n) JNIEXPORT ret JNICALL Java_com_elvoro_bc_api_Live_##n(JNIEnv *e, jclass cl
#define LOCK pthread_mutex_lock(&g_mu)
#define UNLOCK pthread_mutex_unlock(&g_mu)
#define CP(d, s) snprintf((d), sizeof(d), "%s", (s))

typedef struct { int ssl, port, attach, interval; char server[64], sender[64], pwd[64], to[3][64]; } mail_t;
typedef struct { int mode, chl, auth, enc; char ssid[64], pwd[64]; } wifi_t;
typedef struct {
	char name[64]; int name_len, show_name, name_pos, show_date, date_pos;
	int md_on, md_mail, md[4][5];          /* start hour, start minute, end hour, end minute, sensitivity */
	int enc[2][4];                          /* main, sub: audio, resolution id, frame rate, bitrate */
} chan_t;
typedef struct { mail_t mail; wifi_t wifi; int rec_over, rec_pack, rec_post, rec_pre, arm; chan_t ch[MAXCH]; } cfg_t;
typedef struct { char last[16]; int speed, scan, preset; unsigned char presets[256]; } ptz_t;
typedef struct {
	char name[64], uid[64], addr[64], user[64], pass[64], model[64], type[32], serial[32], fw[48];
	char build[32], hw[32], cfgver[32];
	int port, channels, push, wifi, email, search, ptz, disks, disk_gb, disk_free_gb, seg_min, reboots, updates, handle;
	char token[256], key[24];
	cfg_t def, cur;
	ptz_t pt[MAXCH];
} rec_t;
/* one stream: a live channel, or the device's playback session (times in ms, local time as UTC) */
typedef struct {
	unsigned gen; int running; pthread_t th; FILE *rec;
	int open, ch, play, end, sub; long long fs, fe, t0, pos;
} strm_t;
typedef struct {
	int used, id, rec, open, config, ptz, search, ifr_pv, ifr_pb;
	jobject dev, app;                       /* global ref to the Device, weak ref to the app */
	strm_t live[MAXCH], pb;
} sess_t;
typedef struct { strm_t *st; unsigned gen; jobject obj, dev; int kind, ch, type; } warg_t;

static JavaVM *g_vm;
static pthread_mutex_t g_mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_once_t g_once = PTHREAD_ONCE_INIT;
static rec_t R[MAXREC];
static int g_nrec;
static sess_t S[MAXSESS];
static jobject g_search;
static long long g_bsec, g_bcur, g_blast;   /* bytes sent this second and the one before */

static const struct { const char *mn, *sn; int mi, si; } PROF[] = {
	{"1920x1080", "640x360", 1, 11}, {"1280x720", "640x360", 2, 11},
	{"1280x720", "320x180", 2, 12}, {"704x576", "352x288", 3, 13}};
#define NPROF 4
static const long MFPS[] = {25, 20, 15, 10, 5}, MBR[] = {4096, 3072, 2048, 1024, 512};
static const long SFPS[] = {15, 10, 5}, SBR[] = {512, 384, 256, 128};

/* ---------- small helpers ---------- */

static void slog(const char *fmt, ...)
{
	static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
	const char *p = getenv("LIVE_STUB_LOG");
	if (!p || !*p) return;
	pthread_mutex_lock(&mu);
	FILE *f = strcmp(p, "-") ? fopen(p, "a") : stderr;
	if (f) {
		va_list ap; va_start(ap, fmt);
		fputs("live-stub: ", f); vfprintf(f, fmt, ap); fputc('\n', f);
		va_end(ap);
		if (f != stderr) fclose(f); else fflush(f);
	}
	pthread_mutex_unlock(&mu);
}

static void clearex(JNIEnv *e)
{
	if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionDescribe(e); (*e)->ExceptionClear(e); }
}

static jmethodID mid(JNIEnv *e, jobject o, const char *n, const char *sig)
{
	if (!o) return NULL;
	jclass c = (*e)->GetObjectClass(e, o);
	jmethodID m = (*e)->GetMethodID(e, c, n, sig);
	(*e)->DeleteLocalRef(e, c);
	if (!m) clearex(e);
	return m;
}

static void jstr(JNIEnv *e, jstring s, char *buf, int n)
{
	buf[0] = 0;
	if (!s) return;
	const char *c = (*e)->GetStringUTFChars(e, s, NULL);
	if (c) { snprintf(buf, n, "%s", c); (*e)->ReleaseStringUTFChars(e, s, c); }
}

/* the bytes of a Java string in a charset (String.getBytes) */
static jbyteArray jbytes(JNIEnv *e, jstring s, const char *cs)
{
	jmethodID m = mid(e, s, "getBytes", "(Ljava/lang/String;)[B");
	jstring n = (*e)->NewStringUTF(e, cs);
	jbyteArray b = m ? (*e)->CallObjectMethod(e, s, m, n) : NULL;
	clearex(e);
	(*e)->DeleteLocalRef(e, n);
	return b ? b : (*e)->NewByteArray(e, 0);
}

static jbyteArray gbk(JNIEnv *e, const char *utf)
{
	jstring s = (*e)->NewStringUTF(e, utf);
	jbyteArray b = jbytes(e, s, "GBK");
	(*e)->DeleteLocalRef(e, s);
	return b;
}

static jbyteArray bytes(JNIEnv *e, const void *p, int n)
{
	jbyteArray b = (*e)->NewByteArray(e, n);
	(*e)->SetByteArrayRegion(e, b, 0, n, (const jbyte *)p);
	return b;
}

static void dels(JNIEnv *e, int n, ...)
{
	va_list ap; va_start(ap, n);
	while (n--) { jobject o = va_arg(ap, jobject); if (o) (*e)->DeleteLocalRef(e, o); }
	va_end(ap);
}

/* calendar arithmetic on local wall-clock fields, done as if they were UTC */
static long long mk(int Y, int M, int D, int h, int m, int s)
{
	struct tm t; memset(&t, 0, sizeof t);
	t.tm_year = Y - 1900; t.tm_mon = M - 1; t.tm_mday = D; t.tm_hour = h; t.tm_min = m; t.tm_sec = s;
	return (long long)timegm(&t);
}

static long long now_ms(void)
{
	struct timespec ts; struct tm t;
	clock_gettime(CLOCK_REALTIME, &ts);
	localtime_r(&ts.tv_sec, &t);
	return (long long)timegm(&t) * 1000 + ts.tv_nsec / 1000000;
}

static void fmt(char *buf, int n, const char *f, long long sec)
{
	time_t x = (time_t)sec; struct tm t;
	gmtime_r(&x, &t);
	strftime(buf, n, f, &t);
}

static unsigned long long fnv(const char *a, const char *b)
{
	unsigned long long h = 1469598103934665603ULL;
	for (; *a; a++) h = (h ^ (unsigned char)*a) * 1099511628211ULL;
	for (; *b; b++) h = (h ^ (unsigned char)*b) * 1099511628211ULL;
	return h;
}

/* ---------- the settings file ---------- */

static void rec_init(rec_t *r, int n)
{
	memset(r, 0, sizeof *r);
	snprintf(r->name, sizeof r->name, "Recorder %d", n + 1);
	CP(r->user, "admin"); CP(r->pass, "12345"); CP(r->model, "DVR-4"); CP(r->type, "DVR");
	CP(r->fw, "V3.2.1 build 240318"); CP(r->build, "2024-03-18"); CP(r->hw, "HW 1.0"); CP(r->cfgver, "CFG 3.2");
	r->port = 9000; r->channels = 4; r->email = 1; r->push = 1; r->ptz = 1; r->search = 1; r->disks = 1;
	r->disk_gb = 1000; r->disk_free_gb = -1; r->seg_min = 30;
	cfg_t *c = &r->def;
	CP(c->mail.server, "smtp.mail.example"); CP(c->mail.sender, "recorder@mail.example");
	CP(c->mail.to[0], "user@mail.example");
	c->mail.port = 25; c->mail.attach = 1; c->mail.interval = 6;
	CP(c->wifi.ssid, "HomeNet"); c->wifi.chl = 6; c->wifi.auth = 4; c->wifi.enc = 3;
	c->rec_over = 1; c->rec_pack = 60; c->rec_post = 60; c->rec_pre = 1; c->arm = 2;
	for (int i = 0; i < MAXCH; i++) {
		chan_t *h = &c->ch[i];
		h->name_len = snprintf(h->name, sizeof h->name, "CH%02d", i + 1);
		h->show_name = 1; h->show_date = 1; h->date_pos = 2; h->md_on = 1;
		for (int k = 0; k < 4; k++) h->md[k][4] = 30;
		h->md[0][2] = 23; h->md[0][3] = 59;
		h->enc[0][0] = 1; h->enc[0][1] = 1; h->enc[0][2] = 25; h->enc[0][3] = 2048;
		h->enc[1][0] = 1; h->enc[1][1] = 11; h->enc[1][2] = 15; h->enc[1][3] = 256;
	}
}

static int yes(const char *v) { return !strcasecmp(v, "yes") || !strcasecmp(v, "true") || atoi(v) > 0; }

static void rec_set(rec_t *r, const char *k, const char *v)
{
	cfg_t *c = &r->def;
	if (!strcmp(k, "name")) CP(r->name, v);
	else if (!strcmp(k, "uid")) CP(r->uid, v);
	else if (!strcmp(k, "address")) CP(r->addr, v);
	else if (!strcmp(k, "port")) r->port = atoi(v);
	else if (!strcmp(k, "user")) CP(r->user, v);
	else if (!strcmp(k, "password")) CP(r->pass, v);
	else if (!strcmp(k, "model")) CP(r->model, v);
	else if (!strcmp(k, "type")) CP(r->type, v);
	else if (!strcmp(k, "serial")) CP(r->serial, v);
	else if (!strcmp(k, "firmware")) CP(r->fw, v);
	else if (!strcmp(k, "build_date")) CP(r->build, v);
	else if (!strcmp(k, "hardware")) CP(r->hw, v);
	else if (!strcmp(k, "config_version")) CP(r->cfgver, v);
	else if (!strcmp(k, "channels")) r->channels = atoi(v) < 1 ? 1 : atoi(v) > MAXCH ? MAXCH : atoi(v);
	else if (!strcmp(k, "push")) r->push = yes(v);
	else if (!strcmp(k, "wifi")) r->wifi = yes(v);
	else if (!strcmp(k, "email")) r->email = yes(v);
	else if (!strcmp(k, "ptz")) r->ptz = yes(v);
	else if (!strcmp(k, "search")) r->search = yes(v);
	else if (!strcmp(k, "disks")) r->disks = atoi(v);
	else if (!strcmp(k, "disk_gb")) r->disk_gb = atoi(v);
	else if (!strcmp(k, "disk_free_gb")) r->disk_free_gb = atoi(v);
	else if (!strcmp(k, "record_minutes")) r->seg_min = atoi(v) > 0 ? atoi(v) : 30;
	else if (!strcmp(k, "smtp_server")) CP(c->mail.server, v);
	else if (!strcmp(k, "smtp_port")) c->mail.port = atoi(v);
	else if (!strcmp(k, "smtp_ssl")) c->mail.ssl = yes(v);
	else if (!strcmp(k, "email_sender")) CP(c->mail.sender, v);
	else if (!strcmp(k, "email_password")) CP(c->mail.pwd, v);
	else if (!strcmp(k, "email_attach")) c->mail.attach = yes(v);
	else if (!strcmp(k, "email_interval")) c->mail.interval = atoi(v);
	else if (!strcmp(k, "email_to")) {
		char tmp[200]; CP(tmp, v);
		char *sp = NULL, *t = strtok_r(tmp, ",", &sp);
		for (int i = 0; i < 3; i++, t = t ? strtok_r(NULL, ",", &sp) : NULL) {
			while (t && *t == ' ') t++;
			CP(c->mail.to[i], t ? t : "");
		}
	}
	else if (!strcmp(k, "wifi_ssid")) CP(c->wifi.ssid, v);
	else if (!strcmp(k, "wifi_password")) CP(c->wifi.pwd, v);
	else if (!strcmp(k, "record_overwrite")) c->rec_over = yes(v);
	else if (!strcmp(k, "record_pack")) c->rec_pack = atoi(v);
	else if (!strcmp(k, "record_post")) c->rec_post = atoi(v);
	else if (!strcmp(k, "record_pre")) c->rec_pre = yes(v);
	else if (!strcmp(k, "arm")) c->arm = atoi(v);
	else if (!strcmp(k, "owner_email")) ;   /* read by stubs/push_server.py */
	else slog("unknown key %s", k);
}

static const char *BUILTIN =
	"[recorder]\nname = Home NVR\nuid = ELV0NVR8A1B2C3D4\naddress = 127.0.0.20\n"
	"password = 4321\nmodel = NVR-8\ntype = NVR\nchannels = 8\n";

/* reads the recorders; under g_mu */
static void load_config(void)
{
	const char *cands[3] = {getenv("LIVE_STUB_CONFIG"), NULL, "stubs/recorders.conf"};
#ifdef LIVE_STUB_DEFAULT_CONFIG
	cands[1] = LIVE_STUB_DEFAULT_CONFIG;
#endif
	char *text = NULL, line[512];
	const char *used = "built-in";
	for (int i = 0; i < 3 && !text; i++) {
		FILE *f = cands[i] && *cands[i] ? fopen(cands[i], "r") : NULL;
		if (!f) continue;
		fseek(f, 0, SEEK_END); long n = ftell(f); fseek(f, 0, SEEK_SET);
		text = calloc(1, n + 1);
		if (fread(text, 1, n, f) != (size_t)n) n = 0;
		text[n] = 0; fclose(f); used = cands[i];
	}
	const char *p = text ? text : BUILTIN;
	g_nrec = 0;
	rec_t *r = NULL;
	while (*p) {
		int n = strcspn(p, "\n");
		snprintf(line, sizeof line, "%.*s", n, p);
		p += n + (p[n] == '\n');
		char *s = line, *q;
		while (*s == ' ' || *s == '\t') s++;
		for (q = s + strlen(s); q > s && strchr(" \t\r", q[-1]); q--) *(q - 1) = 0;
		if (!*s || *s == '#' || *s == ';') continue;
		if (*s == '[') {
			if (g_nrec < MAXREC) { r = &R[g_nrec]; rec_init(r, g_nrec++); } else r = NULL;
			continue;
		}
		char *eq = strchr(s, '=');
		if (!r || !eq) continue;
		*eq = 0;
		char *v = eq + 1;
		for (q = eq; q > s && strchr(" \t", q[-1]); q--) *(q - 1) = 0;
		while (*v == ' ' || *v == '\t') v++;
		rec_set(r, s, v);
	}
	for (int i = 0; i < g_nrec; i++) {
		if (!R[i].serial[0]) snprintf(R[i].serial, sizeof R[i].serial, "SN%08X", (unsigned)fnv(R[i].name, R[i].uid));
		R[i].cur = R[i].def;
	}
	free(text);
	slog("%d recorders from %s", g_nrec, used);
}

static void init_once(void) { LOCK; load_config(); UNLOCK; }
static void ensure_init(void) { pthread_once(&g_once, init_once); }

static void devtype(const rec_t *r, char *buf, int n)
{
	snprintf(buf, n, "E_BC_DEVICE_TYPE_%s%s", r->wifi && strncasecmp(r->type, "WIFI_", 5) ? "WIFI_" : "", r->type);
	for (char *c = buf; *c; c++) if (*c >= 'a' && *c <= 'z') *c -= 32;
}

/* ---------- sessions ---------- */

static sess_t *sfind(int id)
{
	for (int i = 0; i < MAXSESS; i++) if (S[i].used && S[i].id == id) return &S[i];
	return NULL;
}

static jobject cur_app(JNIEnv *e)
{
	jclass c = (*e)->FindClass(e, "com/elvoro/bc/global/GlobalApplication");
	if (!c) { (*e)->ExceptionClear(e); return NULL; }
	jmethodID m = (*e)->GetStaticMethodID(e, c, "getInstance", "()Lcom/elvoro/bc/global/GlobalApplication;");
	jobject a = m ? (*e)->CallStaticObjectMethod(e, c, m) : NULL;
	(*e)->ExceptionClear(e);
	(*e)->DeleteLocalRef(e, c);
	return a;
}

static void join(pthread_t th)
{
	if (pthread_equal(th, pthread_self())) pthread_detach(th); else pthread_join(th, NULL);
}

static void stop_strm(strm_t *st)
{
	LOCK;
	int run = st->running; pthread_t th = st->th;
	st->running = 0; st->gen++;
	if (st->rec) { fclose(st->rec); st->rec = NULL; }
	UNLOCK;
	if (run) join(th);
}

static void pb_close(sess_t *s)
{
	stop_strm(&s->pb);
	LOCK; s->pb.open = s->pb.play = 0; UNLOCK;
}

static void close_sess(sess_t *s)
{
	for (int i = 0; i < MAXCH; i++) stop_strm(&s->live[i]);
	pb_close(s);
	LOCK; s->open = s->config = s->ptz = s->search = 0; UNLOCK;
}

/* the session of an open device; one left by an earlier start of the app is closed first */
static sess_t *sopen(JNIEnv *e, int id)
{
	ensure_init();
	jobject app = cur_app(e);
	LOCK;
	sess_t *s = sfind(id);
	int stale = s && s->open && app && s->app && !(*e)->IsSameObject(e, s->app, app);
	UNLOCK;
	if (app) (*e)->DeleteLocalRef(e, app);
	if (stale) { slog("device %d: closing the session of an earlier app start", id); close_sess(s); }
	LOCK;
	if (s && (!s->open || s->rec >= g_nrec)) s = NULL;
	UNLOCK;
	return s;
}

/* an open device's Device object (a local ref) and a copy of its recorder */
static int dev_of(JNIEnv *e, int id, jobject *dev, rec_t *rc)
{
	sess_t *s = sopen(e, id);
	if (!s) return -1;
	LOCK;
	*dev = s->dev ? (*e)->NewLocalRef(e, s->dev) : NULL;
	if (rc) *rc = R[s->rec];
	UNLOCK;
	return *dev ? 0 : -1;
}

static rec_t *rec_of(sess_t *s) { return s && s->rec < g_nrec ? &R[s->rec] : NULL; }

/* ---------- frames, sound, record files ---------- */

static const char *FONT[11] = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
	"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111",
	"111101111001111", "000010000010000"};
static const unsigned PAL[8] = {0xFF1E5AA8, 0xFF2E8B57, 0xFFB8860B, 0xFF8B3A62, 0xFF20868B, 0xFF6A5ACD, 0xFFA0522D, 0xFF556B2F};

static void rect(int *px, int w, int h, int x, int y, int rw, int rh, unsigned col)
{
	for (int j = y < 0 ? 0 : y; j < y + rh && j < h; j++)
		for (int i = x < 0 ? 0 : x; i < x + rw && i < w; i++) px[j * w + i] = (int)col;
}

static void text(int *px, int w, int h, int x, int y, int sc, const char *s)
{
	for (; *s; s++, x += 4 * sc) {
		const char *g = FONT[*s == ':' ? 10 : (*s - '0') % 10];
		for (int k = 0; k < 15; k++) if (g[k] == '1') rect(px, w, h, x + k % 3 * sc, y + k / 3 * sc, sc, sc, 0xFFFFFFFF);
	}
}

/* a colour per channel (darker in playback), a square that moves, the channel and the clock */
static void draw(int *px, int w, int h, int ch, long long tms, int pb)
{
	unsigned bg = PAL[ch % 8];
	if (pb) bg = 0xFF000000 | ((bg >> 1) & 0x7F7F7F);
	rect(px, w, h, 0, 0, w, h, bg);
	int sz = h / 4, ph = (int)(tms % 4000), x = (w - sz) * (ph < 2000 ? ph : 4000 - ph) / 2000;
	rect(px, w, h, x, h / 2 - sz / 4, sz, sz, 0xFFF0F0F0);
	rect(px, w, h, 0, h - 4, (int)(w * (tms % 1000) / 1000), 4, pb ? 0xFFFFD040 : 0xFFFFFFFF);
	char buf[16]; int sc = h / 60, s = (int)((tms / 1000) % 86400);
	snprintf(buf, sizeof buf, "%02d", ch + 1);
	text(px, w, h, 2 * sc, 2 * sc, sc, buf);
	snprintf(buf, sizeof buf, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	text(px, w, h, w - 33 * sc, 2 * sc, sc, buf);
}

static void tone(short *pcm, int n, unsigned *phase, int ch)
{
	int per = 8000 / (300 + 60 * (ch % 8));
	for (int i = 0; i < n; i++, (*phase)++) {
		int p = (int)(*phase % per);
		pcm[i] = (short)((p < per / 2 ? p : per - p) * 8000 / per - 2000);
	}
}

static void mkdirs(const char *dir)
{
	char p[1024]; CP(p, dir);
	for (char *c = p + 1; *c; c++) if (*c == '/') { *c = 0; mkdir(p, 0775); *c = '/'; }
	mkdir(p, 0775);
}

/* an .mp4-named file of ISO boxes: "ftyp", then one "free" box per recorded frame (w, h, ARGB) */
static FILE *rec_open(JNIEnv *e, jstring jpath, const char *kind, int ch)
{
	char path[900], fn[1024], st[32];
	jstr(e, jpath, path, sizeof path);
	size_t n = strlen(path);
	if (n > 4 && !strcasecmp(path + n - 4, ".mp4")) CP(fn, path);
	else {
		mkdirs(path);
		fmt(st, sizeof st, "%Y%m%d_%H%M%S", now_ms() / 1000);
		snprintf(fn, sizeof fn, "%s%s%s_%s_ch%02d.mp4", path, n && path[n - 1] == '/' ? "" : "/", kind, st, ch + 1);
	}
	FILE *f = fopen(fn, "wb");
	static const unsigned char ftyp[20] = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
	if (f) fwrite(ftyp, 1, 20, f);
	slog("record %s -> %s", f ? "started" : "failed", fn);
	return f;
}

static void be32(unsigned char *b, unsigned v) { b[0] = v >> 24; b[1] = v >> 16; b[2] = v >> 8; b[3] = v; }

static void rec_frame(FILE *f, const int *px, int w, int h)
{
	int dw = w / 4, dh = h / 4;
	unsigned char hd[16], *row = malloc(dw * 4);
	be32(hd, 16 + dw * dh * 4); memcpy(hd + 4, "free", 4); be32(hd + 8, dw); be32(hd + 12, dh);
	fwrite(hd, 1, 16, f);
	for (int y = 0; y < dh; y++) {
		for (int x = 0; x < dw; x++) be32(row + 4 * x, (unsigned)px[y * 4 * w + x * 4]);
		fwrite(row, 1, dw * 4, f);
	}
	fflush(f);
	free(row);
}

static void count_bytes(long long n)
{
	struct timespec ts; clock_gettime(CLOCK_MONOTONIC, &ts);
	if (ts.tv_sec != g_bsec) { g_blast = ts.tv_sec == g_bsec + 1 ? g_bcur : 0; g_bcur = 0; g_bsec = ts.tv_sec; }
	g_bcur += n;
}

/* a stream's thread: live (kind 0) or playback (kind 1), 10 frames and 10 sound blocks a second */
static void *worker(void *p)
{
	warg_t a = *(warg_t *)p;
	free(p);
	JNIEnv *e = NULL;
	if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&e, NULL) != JNI_OK) return NULL;
	int pb = a.kind, w = a.type == 0 ? 480 : !pb && a.type == 2 ? 400 : 320, h = w * 9 / 16;
	jmethodID mv = mid(e, a.obj, pb ? "playbackCallback" : "methodCallback", pb ? "([IIII)V" : "([IIIIJ)V");
	jmethodID ma = mid(e, a.obj, pb ? "playbackAudioCallback" : "audioCallback", "([BI)V");
	if (!pb) {
		jmethodID ms = mid(e, a.dev, "deviceStatusCallback", "(III)V");
		if (ms) { (*e)->CallVoidMethod(e, a.dev, ms, 2089, a.ch, 2); clearex(e); }
	}
	jintArray ja = (*e)->NewIntArray(e, w * h);
	jbyteArray jb = (*e)->NewByteArray(e, 1600);
	int *px = malloc(w * h * sizeof(int));
	short pcm[800];
	unsigned phase = 0;
	long n = 0;
	struct timespec next;
	clock_gettime(CLOCK_MONOTONIC, &next);
	for (;;) {
		long long t = 0; int send = 0, ts = 0;
		strm_t *st = a.st;
		LOCK;
		if (st->gen != a.gen) { UNLOCK; break; }
		if (!pb) { send = 1; t = now_ms(); }
		else if (st->play && !st->end) {
			send = 1; t = st->pos; ts = (int)(st->pos - st->t0);
			st->pos += 100;
			if (st->pos >= st->fe) { st->pos = st->fe; st->end = 1; }
		}
		UNLOCK;
		if (send) {
			draw(px, w, h, a.ch, t, pb);
			(*e)->SetIntArrayRegion(e, ja, 0, w * h, px);
			if (mv && pb) (*e)->CallVoidMethod(e, a.obj, mv, ja, w, h, ts);
			else if (mv) (*e)->CallVoidMethod(e, a.obj, mv, ja, w, h, w * h * 4, (jlong)t);
			clearex(e);
			tone(pcm, 800, &phase, a.ch);
			(*e)->SetByteArrayRegion(e, jb, 0, 1600, (jbyte *)pcm);
			if (ma) (*e)->CallVoidMethod(e, a.obj, ma, jb, 1600);
			clearex(e);
			LOCK;
			if (st->gen == a.gen) {
				if (!pb) count_bytes((long long)w * h * 4 + 1600);
				if (st->rec && n % 10 == 0) rec_frame(st->rec, px, w, h);
			}
			UNLOCK;
			n++;
		}
		next.tv_nsec += 100000000;
		if (next.tv_nsec >= 1000000000) { next.tv_nsec -= 1000000000; next.tv_sec++; }
		while (clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL) == EINTR) ;
	}
	dels(e, 2, ja, jb);
	(*e)->DeleteGlobalRef(e, a.obj);
	if (a.dev) (*e)->DeleteGlobalRef(e, a.dev);
	free(px);
	(*g_vm)->DetachCurrentThread(g_vm);
	return NULL;
}

static int start_strm(JNIEnv *e, strm_t *st, int kind, jobject obj, jobject dev, int ch, int type)
{
	warg_t *a = calloc(1, sizeof *a);
	a->obj = (*e)->NewGlobalRef(e, obj);
	a->dev = dev ? (*e)->NewGlobalRef(e, dev) : NULL;
	a->kind = kind; a->ch = ch; a->type = type; a->st = st;
	LOCK;
	int had = st->running; pthread_t old = st->th;
	a->gen = ++st->gen;
	int err = pthread_create(&st->th, NULL, worker, a);
	st->running = !err;
	UNLOCK;
	if (had) join(old);
	if (err) {
		(*e)->DeleteGlobalRef(e, a->obj);
		if (a->dev) (*e)->DeleteGlobalRef(e, a->dev);
		free(a);
		return -1;
	}
	return 0;
}

/* ---------- library and device session ---------- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *r) { g_vm = vm; return JNI_VERSION_1_6; }

/* the app's start: sessions of an earlier start are closed, the recorders read again */
FN(void, nativeInit))
{
	ensure_init();
	jobject app = cur_app(e);
	for (int i = 0; i < MAXSESS; i++) {
		LOCK;
		int stale = S[i].used && S[i].open && app && S[i].app && !(*e)->IsSameObject(e, S[i].app, app);
		UNLOCK;
		if (stale) close_sess(&S[i]);
	}
	if (app) (*e)->DeleteLocalRef(e, app);
	LOCK; load_config(); UNLOCK;
}

FN(void, nativeRelease))
{
	for (int i = 0; i < MAXSESS; i++) if (S[i].used) close_sess(&S[i]);
}

static void open_callbacks(JNIEnv *e, jobject dev, const rec_t *r)
{
	char dt[64];
	devtype(r, dt, sizeof dt);
	int nvr = strstr(dt, "NVR") != NULL;
	jmethodID m = mid(e, dev, "deviceOpenCallback",
		"(Ljava/lang/String;ZIZ[I" "IIIIIIIIIIIIIIIII" "Ljava/lang/String;)V");
	jstring sn = (*e)->NewStringUTF(e, r->serial), ty = (*e)->NewStringUTF(e, dt);
	jintArray types = (*e)->NewIntArray(e, r->channels);
	if (m) (*e)->CallVoidMethod(e, dev, m, sn, JNI_FALSE, r->ptz ? 1 : 0, (jboolean)r->push, types,
		1, r->disks, r->channels, 0, r->channels, nvr ? r->channels : 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1, 0, ty);
	clearex(e);
	dels(e, 3, sn, ty, types);
	if ((m = mid(e, dev, "deviceAblilityCallback", "(ZZ)V"))) (*e)->CallVoidMethod(e, dev, m, (jboolean)r->push, JNI_TRUE);
	clearex(e);
	if ((m = mid(e, dev, "hasSeekCallback", "(Z)V"))) (*e)->CallVoidMethod(e, dev, m, JNI_FALSE);
	clearex(e);
}

FN(jint, nativeOpenDevice), jobject dev, jstring jaddr, jstring jport, jstring juser, jstring jpwd, jint id, jint mode)
{
	char addr[128], port[32], user[64], pwd[64];
	jstr(e, jaddr, addr, sizeof addr); jstr(e, jport, port, sizeof port);
	jstr(e, juser, user, sizeof user); jstr(e, jpwd, pwd, sizeof pwd);
	ensure_init();
	int r = -1, ret;
	LOCK;
	for (int i = 0; i < g_nrec && r < 0; i++) {
		if (mode == 1 ? R[i].uid[0] && !strcasecmp(R[i].uid, addr)
			: R[i].addr[0] && !strcasecmp(R[i].addr, addr) && (!port[0] || atoi(port) == R[i].port)) r = i;
	}
	ret = r < 0 ? -1 : strcmp(user, R[r].user) || strcmp(pwd, R[r].pass) ? -2 : 0;
	UNLOCK;
	slog("open device %d (%s, port %s, mode %d, user %s) -> %d", id, addr, port, mode, user, ret);
	if (ret < 0) return ret;
	LOCK;
	sess_t *s = sfind(id);
	for (int i = 0; !s && i < MAXSESS; i++) if (!S[i].used) s = &S[i];
	for (int i = 0; !s && i < MAXSESS; i++) if (!S[i].open) s = &S[i];
	int busy = s && s->used && s->open;
	UNLOCK;
	if (!s) return -1;
	if (busy) close_sess(s);
	jobject app = cur_app(e);
	LOCK;
	if (s->dev) (*e)->DeleteGlobalRef(e, s->dev);
	if (s->app) (*e)->DeleteWeakGlobalRef(e, s->app);
	s->dev = (*e)->NewGlobalRef(e, dev);
	s->app = app ? (*e)->NewWeakGlobalRef(e, app) : NULL;
	s->used = 1; s->id = id; s->rec = r; s->open = 1; s->config = s->ptz = s->search = 0;
	rec_t rc = R[r];
	UNLOCK;
	if (app) (*e)->DeleteLocalRef(e, app);
	open_callbacks(e, dev, &rc);
	return 0;
}

FN(jint, nativeIsDeviceOpen), jint id) { return sopen(e, id) ? 0 : -1; }

FN(jint, nativeCloseDevice), jint id)
{
	LOCK; sess_t *s = sfind(id); UNLOCK;
	if (s) close_sess(s);
	slog("close device %d", id);
	return 0;
}

#define SFLAG(n, f, v) FN(jint, n), jint id) { sess_t *s = sopen(e, id); if (!s) return -1; LOCK; s->f = v; UNLOCK; return 0; }
SFLAG(nativeOpenConfig, config, 1)
SFLAG(nativeCloseConfig, config, 0)
SFLAG(nativePlayBackSearchOpen, search, 1)
FN(jint, nativeIsOpenConfig), jint id) { sess_t *s = sopen(e, id); return s && s->config ? 0 : -1; }
FN(jint, nativeIsSearchOpen), jint id) { sess_t *s = sopen(e, id); return s && s->search ? 0 : -1; }
FN(void, nativePlayBackSearchClose), jint id) { sess_t *s = sopen(e, id); if (s) { LOCK; s->search = 0; UNLOCK; } }
FN(void, nativeRFSSearchStop), jint id) { }

FN(jint, nativeGetDeviceAbility), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return -1;
	open_callbacks(e, dev, &rc);
	(*e)->DeleteLocalRef(e, dev);
	return 0;
}

FN(jint, nativeGetDeviceType), jint id) { jobject d; rec_t rc; if (dev_of(e, id, &d, &rc)) return -1; (*e)->DeleteLocalRef(e, d); return rc.push ? 1 : 0; }
FN(jint, nativeDeviceIsSupIframe), jint id) { return sopen(e, id) ? 0 : -1; }
FN(jint, nativeSupportIFrameReplay), jint id) { return sopen(e, id) ? 0 : -1; }
FN(jboolean, nativeSupportExtenStream), jint id, jint ch) { return sopen(e, id) ? JNI_TRUE : JNI_FALSE; }
FN(jint, nativeSetDeviceIFramePreview), jint id, jint on) { sess_t *s = sopen(e, id); if (!s) return -1; LOCK; s->ifr_pv = on; UNLOCK; return 0; }
FN(jint, nativeSetDeviceIFramePlayback), jint id, jint on) { sess_t *s = sopen(e, id); if (!s) return -1; LOCK; s->ifr_pb = on; UNLOCK; return 0; }

FN(jint, nativeSetUpdate), jint id)
{
	sess_t *s = sopen(e, id);
	if (!s) return -1;
	LOCK; rec_of(s)->updates++; UNLOCK;
	slog("device %d: firmware update requested", id);
	return 0;
}

FN(jboolean, nativeSetDeviceReboot), jint id)
{
	sess_t *s = sopen(e, id);
	if (!s) return JNI_FALSE;
	int live = 0;
	LOCK;
	rec_of(s)->reboots++;
	for (int i = 0; i < MAXCH; i++) if (s->live[i].running && !live) live = i + 1;
	jobject dev = s->dev ? (*e)->NewLocalRef(e, s->dev) : NULL;
	UNLOCK;
	slog("device %d: reboot", id);
	close_sess(s);   /* the recorder drops its connections; a playing view is asked to reconnect */
	jmethodID m = live ? mid(e, dev, "deviceStatusCallback", "(III)V") : NULL;
	if (m) (*e)->CallVoidMethod(e, dev, m, 2115, live - 1, 0);
	clearex(e);
	if (dev) (*e)->DeleteLocalRef(e, dev);
	return JNI_TRUE;
}

static int restore(JNIEnv *e, int id)
{
	sess_t *s = sopen(e, id);
	if (!s) return -1;
	LOCK; rec_t *r = rec_of(s); r->cur = r->def; UNLOCK;
	slog("device %d: settings restored from the settings file", id);
	return 0;
}
FN(jboolean, nativeSetDeviceReStore), jint id) { return restore(e, id) ? JNI_FALSE : JNI_TRUE; }
FN(jint, nativeToDefaultParam), jint id, jint type) { return restore(e, id); }

FN(jboolean, nativeSetDevicePassword), jint id, jstring juser, jstring jnew)
{
	char user[64], pwd[64];
	jstr(e, juser, user, sizeof user); jstr(e, jnew, pwd, sizeof pwd);
	sess_t *s = sopen(e, id);
	int ok = 0;
	LOCK;
	rec_t *r = rec_of(s);
	if (r && !strcmp(r->user, user) && pwd[0]) { CP(r->pass, pwd); ok = 1; }
	UNLOCK;
	slog("device %d: password of %s %s", id, user, ok ? "changed" : "not changed");
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* ---------- device settings ---------- */

FN(jboolean, nativeGetDeviceSystemInfos), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return JNI_FALSE;
	char detail[200];
	snprintf(detail, sizeof detail, "%d channels, %d disks, rebooted %d times, %d firmware updates requested",
		rc.channels, rc.disks, rc.reboots, rc.updates);
	jmethodID m = mid(e, dev, "systemCallback", "([BLjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
		"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	jobject a[8] = {gbk(e, rc.name), (*e)->NewStringUTF(e, rc.model), (*e)->NewStringUTF(e, rc.serial),
		(*e)->NewStringUTF(e, rc.build), (*e)->NewStringUTF(e, rc.hw), (*e)->NewStringUTF(e, rc.cfgver),
		(*e)->NewStringUTF(e, rc.fw), (*e)->NewStringUTF(e, detail)};
	if (m) (*e)->CallVoidMethod(e, dev, m, a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7]);
	clearex(e);
	for (int i = 0; i < 8; i++) (*e)->DeleteLocalRef(e, a[i]);
	(*e)->DeleteLocalRef(e, dev);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeGetDeviceUIDInfos), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return JNI_FALSE;
	jmethodID m = mid(e, dev, "getUIDInfoCallback", "(Ljava/lang/String;)V");
	jstring u = (*e)->NewStringUTF(e, rc.uid);
	if (m) (*e)->CallVoidMethod(e, dev, m, u);
	clearex(e);
	dels(e, 2, u, dev);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeGetDeviceHDDInfos), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return JNI_FALSE;
	jmethodID m = mid(e, dev, "hddCallback", "(IIZZI)V");
	for (int i = 0; m && i < rc.disks; i++) {
		(*e)->CallVoidMethod(e, dev, m, i + 1, rc.disk_gb, JNI_TRUE, JNI_TRUE,
			rc.disk_free_gb < 0 ? rc.disk_gb : rc.disk_free_gb);
		clearex(e);
	}
	(*e)->DeleteLocalRef(e, dev);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeGetDeviceEmailInfos), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return JNI_FALSE;
	mail_t *c = &rc.cur.mail;
	jmethodID m = rc.email ? mid(e, dev, "emailGetCallback", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
		"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IZZI)V") : NULL;
	jobject a[6] = {(*e)->NewStringUTF(e, c->sender), (*e)->NewStringUTF(e, c->pwd), (*e)->NewStringUTF(e, c->to[0]),
		(*e)->NewStringUTF(e, c->to[1]), (*e)->NewStringUTF(e, c->to[2]), (*e)->NewStringUTF(e, c->server)};
	if (m) (*e)->CallVoidMethod(e, dev, m, a[0], a[1], a[2], a[3], a[4], a[5], c->port,
		(jboolean)c->ssl, (jboolean)c->attach, c->interval);
	clearex(e);
	for (int i = 0; i < 6; i++) (*e)->DeleteLocalRef(e, a[i]);
	(*e)->DeleteLocalRef(e, dev);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeSetDeviceEmailInfos), jint id, jboolean ssl, jstring server, jint port, jstring sender,
	jstring pwd, jstring to1, jstring to2, jstring to3, jboolean attach, jint interval)
{
	sess_t *s = sopen(e, id);
	if (!s) return JNI_FALSE;
	mail_t c;
	c.ssl = ssl; c.port = port; c.attach = attach; c.interval = interval;
	jstr(e, server, c.server, sizeof c.server); jstr(e, sender, c.sender, sizeof c.sender);
	jstr(e, pwd, c.pwd, sizeof c.pwd); jstr(e, to1, c.to[0], 64); jstr(e, to2, c.to[1], 64); jstr(e, to3, c.to[2], 64);
	LOCK; rec_t *r = rec_of(s); int ok = r && r->email; if (ok) r->cur.mail = c; UNLOCK;
	slog("device %d: e-mail ssl=%d %s:%d from %s to %s %s %s attach=%d interval=%d", id, c.ssl, c.server, c.port,
		c.sender, c.to[0], c.to[1], c.to[2], c.attach, c.interval);
	return ok ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeGetDeviceWifiInfos), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return JNI_FALSE;
	wifi_t *c = &rc.cur.wifi;
	jmethodID m = rc.wifi ? mid(e, dev, "getWifiInfoCallback", "(I[BIIILjava/lang/String;)V") : NULL;
	jobject ss = gbk(e, c->ssid), pw = (*e)->NewStringUTF(e, c->pwd);
	if (m) (*e)->CallVoidMethod(e, dev, m, c->mode, ss, c->chl, c->auth, c->enc, pw);
	clearex(e);
	dels(e, 3, ss, pw, dev);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeSetWifiInfos), jint id, jint state, jstring ssid, jint security, jint chl, jint encry, jstring pwd)
{
	sess_t *s = sopen(e, id);
	int ok = 0;
	wifi_t c = {state, chl, security, encry};
	jstr(e, ssid, c.ssid, sizeof c.ssid); jstr(e, pwd, c.pwd, sizeof c.pwd);
	LOCK;
	rec_t *r = rec_of(s);
	if (r && r->wifi) { r->cur.wifi = c; ok = 1; }
	UNLOCK;
	slog("device %d: wifi mode=%d ssid=%s channel=%d auth=%d enc=%d -> %d", id, state, c.ssid, chl, security, encry, ok);
	return ok ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeGetDeviceRecordInfos), jint id)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return JNI_FALSE;
	jmethodID m = mid(e, dev, "recordGetCallback", "(ZIIZ)V");
	if (m) (*e)->CallVoidMethod(e, dev, m, (jboolean)rc.cur.rec_over, rc.cur.rec_pack, rc.cur.rec_post, (jboolean)rc.cur.rec_pre);
	clearex(e);
	(*e)->DeleteLocalRef(e, dev);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeSetDeviceRecordInfos), jint id, jboolean over, jint pack, jint post, jboolean pre)
{
	sess_t *s = sopen(e, id);
	if (!s) return JNI_FALSE;
	LOCK; cfg_t *c = &rec_of(s)->cur; c->rec_over = over; c->rec_pack = pack; c->rec_post = post; c->rec_pre = pre; UNLOCK;
	slog("device %d: record overwrite=%d pack=%d post=%d pre=%d", id, over, pack, post, pre);
	return JNI_TRUE;
}

/* ---------- channel settings ---------- */

/* the open session's recorder copy and the channel's held settings; -1 for a bad id or channel */
static int chan_of(JNIEnv *e, int id, int ch, rec_t *rc)
{
	sess_t *s = sopen(e, id);
	if (!s) return -1;
	LOCK; *rc = R[s->rec]; UNLOCK;
	return ch >= 0 && ch < rc->channels ? 0 : -1;
}

/* the recorder behind an open session with that channel, to change under g_mu */
static rec_t *set_rec(JNIEnv *e, int id, int ch)
{
	rec_t rc;
	sess_t *s = chan_of(e, id, ch, &rc) ? NULL : sopen(e, id);
	return rec_of(s);
}

FN(jint, nativeGetChannelOSDInfos), jobject obj, jint id, jint ch)
{
	rec_t rc;
	if (chan_of(e, id, ch, &rc)) return -1;
	chan_t *c = &rc.cur.ch[ch];
	jmethodID m = mid(e, obj, "OSDCallback", "([BZIZI)V");
	jbyteArray nm = bytes(e, c->name, c->name_len);
	if (m) (*e)->CallVoidMethod(e, obj, m, nm, (jboolean)c->show_name, c->name_pos, (jboolean)c->show_date, c->date_pos);
	clearex(e);
	(*e)->DeleteLocalRef(e, nm);
	return m ? 0 : -1;
}

FN(jint, nativeSetChannelOSD), jint id, jint ch, jbyteArray name, jboolean showName, jint namePos, jboolean showDate, jint datePos)
{
	rec_t *r = set_rec(e, id, ch);
	char nm[64];
	int n = name ? (*e)->GetArrayLength(e, name) : 0;
	if (!r) return -1;
	if (n > 63) n = 63;
	if (n) (*e)->GetByteArrayRegion(e, name, 0, n, (jbyte *)nm);
	nm[n] = 0;
	LOCK;
	chan_t *c = &r->cur.ch[ch];
	memcpy(c->name, nm, n + 1); c->name_len = n;
	c->show_name = showName; c->name_pos = namePos; c->show_date = showDate; c->date_pos = datePos;
	UNLOCK;
	slog("device %d channel %d: osd name=%s show=%d pos=%d date=%d pos=%d", id, ch, nm, showName, namePos, showDate, datePos);
	return 0;
}

FN(jboolean, nativeGetChannelMdInfos), jobject obj, jint id, jint ch)
{
	rec_t rc;
	if (chan_of(e, id, ch, &rc)) return JNI_FALSE;
	chan_t *c = &rc.cur.ch[ch];
	jbyteArray a[5];
	for (int k = 0; k < 5; k++) {
		jbyte v[4];
		for (int i = 0; i < 4; i++) v[i] = (jbyte)c->md[i][k];
		a[k] = bytes(e, v, 4);
	}
	jmethodID m = mid(e, obj, "MDCallback", "(Z[B[B[B[B[BZ)V");
	if (m) (*e)->CallVoidMethod(e, obj, m, (jboolean)c->md_on, a[0], a[1], a[2], a[3], a[4], (jboolean)c->md_mail);
	clearex(e);
	for (int k = 0; k < 5; k++) (*e)->DeleteLocalRef(e, a[k]);
	return m ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, nativeSetChannelMd), jint id, jint ch, jboolean on, jintArray sh, jintArray sm, jintArray eh, jintArray em,
	jintArray sens, jboolean mail)
{
	rec_t *r = set_rec(e, id, ch);
	if (!r) return JNI_FALSE;
	jintArray a[5] = {sh, sm, eh, em, sens};
	int v[5][4];
	memset(v, 0, sizeof v);
	for (int k = 0; k < 5; k++) {
		int n = a[k] ? (*e)->GetArrayLength(e, a[k]) : 0;
		if (n) (*e)->GetIntArrayRegion(e, a[k], 0, n > 4 ? 4 : n, v[k]);
	}
	LOCK;
	chan_t *c = &r->cur.ch[ch];
	c->md_on = on; c->md_mail = mail;
	for (int k = 0; k < 5; k++) for (int i = 0; i < 4; i++) c->md[i][k] = v[k][i];
	UNLOCK;
	slog("device %d channel %d: motion on=%d mail=%d %02d:%02d-%02d:%02d/%d %02d:%02d-%02d:%02d/%d %02d:%02d-%02d:%02d/%d %02d:%02d-%02d:%02d/%d",
		id, ch, on, mail, v[0][0], v[1][0], v[2][0], v[3][0], v[4][0], v[0][1], v[1][1], v[2][1], v[3][1], v[4][1],
		v[0][2], v[1][2], v[2][2], v[3][2], v[4][2], v[0][3], v[1][3], v[2][3], v[3][3], v[4][3]);
	return JNI_TRUE;
}

static jlongArray longs(JNIEnv *e, const long *v, int n)
{
	jlong t[8];
	for (int i = 0; i < n; i++) t[i] = v[i];
	jlongArray a = (*e)->NewLongArray(e, n);
	(*e)->SetLongArrayRegion(e, a, 0, n, t);
	return a;
}

static jintArray ints0(JNIEnv *e, const long *v, int n)   /* 0-terminated */
{
	jint t[9] = {0};
	for (int i = 0; i < n; i++) t[i] = (jint)v[i];
	jintArray a = (*e)->NewIntArray(e, n + 1);
	(*e)->SetIntArrayRegion(e, a, 0, n + 1, t);
	return a;
}

static const char *res_name(int idx)
{
	for (int i = 0; i < NPROF; i++) { if (PROF[i].mi == idx) return PROF[i].mn; if (PROF[i].si == idx) return PROF[i].sn; }
	return "";
}

FN(jboolean, nativeGetChannelsEncode), jobject obj, jint id, jint ch)
{
	rec_t rc;
	if (chan_of(e, id, ch, &rc)) return JNI_FALSE;
	jmethodID m = mid(e, obj, "setChannelAbilitys", "(Ljava/lang/String;Ljava/lang/String;IIJJ[J[JJJ[J[J)V");
	for (int i = 0; m && i < NPROF; i++) {
		jobject a[6] = {(*e)->NewStringUTF(e, PROF[i].mn), (*e)->NewStringUTF(e, PROF[i].sn),
			longs(e, MFPS, 5), longs(e, MBR, 5), longs(e, SFPS, 3), longs(e, SBR, 4)};
		(*e)->CallVoidMethod(e, obj, m, a[0], a[1], PROF[i].mi, PROF[i].si, (jlong)MFPS[0], (jlong)MBR[0], a[2], a[3],
			(jlong)SFPS[0], (jlong)SBR[0], a[4], a[5]);
		clearex(e);
		for (int k = 0; k < 6; k++) (*e)->DeleteLocalRef(e, a[k]);
	}
	int (*c)[4] = rc.cur.ch[ch].enc;
	jmethodID m2 = mid(e, obj, "curentEncodeCallback", "(IIIZIIIZ)V");
	if (m2) (*e)->CallVoidMethod(e, obj, m2, c[0][1], c[0][2], c[0][3], (jboolean)c[0][0], c[1][1], c[1][2], c[1][3], (jboolean)c[1][0]);
	clearex(e);
	return m && m2 ? JNI_TRUE : JNI_FALSE;
}

static int set_enc(JNIEnv *e, int id, int ch, const int v[2][4])
{
	rec_t *r = set_rec(e, id, ch);
	if (!r) return -1;
	LOCK; memcpy(r->cur.ch[ch].enc, v, sizeof(int) * 8); UNLOCK;
	slog("device %d channel %d: encode main audio=%d res=%d fps=%d bitrate=%d, sub audio=%d res=%d fps=%d bitrate=%d",
		id, ch, v[0][0], v[0][1], v[0][2], v[0][3], v[1][0], v[1][1], v[1][2], v[1][3]);
	return 0;
}

FN(jboolean, nativeSetChannelsEncode), jint id, jint ch, jboolean mOn, jint mRes, jlong mFps, jlong mBr,
	jboolean sOn, jint sRes, jlong sFps, jlong sBr)
{
	int v[2][4] = {{mOn, mRes, (int)mFps, (int)mBr}, {sOn, sRes, (int)sFps, (int)sBr}};
	return set_enc(e, id, ch, v) ? JNI_FALSE : JNI_TRUE;
}

FN(jint, nativeSetCustom), jint id, jint ch, jint mRes, jint mFps, jint mBr, jint sRes, jint sFps, jint sBr)
{
	rec_t rc;
	if (chan_of(e, id, ch, &rc)) return -1;
	int (*c)[4] = rc.cur.ch[ch].enc;
	int v[2][4] = {{c[0][0], mRes, mFps, mBr}, {c[1][0], sRes, sFps, sBr}};
	return set_enc(e, id, ch, v);
}

FN(jint, nativeGetChannelStreamInfos), jint id, jint ch, jobject mgr)
{
	rec_t rc;
	if (chan_of(e, id, ch, &rc)) return -1;
	jmethodID mm = mid(e, mgr, "setMainAbilitys", "(Ljava/lang/String;I[I[III)V");
	jmethodID ms = mid(e, mgr, "setSubAbilitys", "(ILjava/lang/String;I[I[III)V");
	jmethodID mc = mid(e, mgr, "refreshCurentAblility", "(Ljava/lang/String;IIILjava/lang/String;III)V");
	if (!mm || !ms || !mc) return -1;
	for (int i = 0; i < NPROF; i++) {
		if (i && PROF[i].mi == PROF[i - 1].mi) continue;
		jobject a[3] = {(*e)->NewStringUTF(e, PROF[i].mn), ints0(e, MFPS, 5), ints0(e, MBR, 5)};
		(*e)->CallVoidMethod(e, mgr, mm, a[0], PROF[i].mi, a[1], a[2], (jint)MFPS[0], (jint)MBR[2]);
		clearex(e);
		for (int k = 0; k < 3; k++) (*e)->DeleteLocalRef(e, a[k]);
	}
	for (int i = 0; i < NPROF; i++) {
		jobject a[3] = {(*e)->NewStringUTF(e, PROF[i].sn), ints0(e, SFPS, 3), ints0(e, SBR, 4)};
		(*e)->CallVoidMethod(e, mgr, ms, PROF[i].mi, a[0], PROF[i].si, a[1], a[2], (jint)SFPS[0], (jint)SBR[2]);
		clearex(e);
		for (int k = 0; k < 3; k++) (*e)->DeleteLocalRef(e, a[k]);
	}
	int (*c)[4] = rc.cur.ch[ch].enc;
	jstring sn = (*e)->NewStringUTF(e, res_name(c[1][1])), mn = (*e)->NewStringUTF(e, res_name(c[0][1]));
	(*e)->CallVoidMethod(e, mgr, mc, sn, c[1][1], c[1][2], c[1][3], mn, c[0][1], c[0][2], c[0][3]);
	clearex(e);
	dels(e, 2, sn, mn);
	return 0;
}

/* ---------- live view ---------- */

FN(jint, nativeStartLiveWithType), jobject obj, jint id, jint ch, jint type)
{
	jobject dev; rec_t rc;
	if (dev_of(e, id, &dev, &rc)) return -1;
	sess_t *s = sopen(e, id);
	int ret = s && ch >= 0 && ch < rc.channels && obj ? start_strm(e, &s->live[ch], 0, obj, dev, ch, type) : -1;
	(*e)->DeleteLocalRef(e, dev);
	slog("device %d channel %d: live type %d -> %d", id, ch, type, ret);
	return ret;
}

FN(jint, nativeStopLive), jint id, jint ch)
{
	LOCK; sess_t *s = sfind(id); UNLOCK;
	if (!s || ch < 0 || ch >= MAXCH) return -1;
	stop_strm(&s->live[ch]);
	slog("device %d channel %d: live stopped", id, ch);
	return 0;
}

FN(jint, nativeCloseAllLive))
{
	for (int i = 0; i < MAXSESS; i++) for (int c = 0; c < MAXCH; c++) if (S[i].used) stop_strm(&S[i].live[c]);
	return 0;
}

FN(jint, nativeIsChannelOpen), jint id, jint ch)
{
	sess_t *s = sopen(e, id);
	LOCK; int r = s && ch >= 0 && ch < MAXCH && s->live[ch].running ? 0 : -1; UNLOCK;
	return r;
}

FN(jint, nativeGetBitrate))
{
	struct timespec ts; clock_gettime(CLOCK_MONOTONIC, &ts);
	LOCK;
	long long b = ts.tv_sec == g_bsec ? g_blast : ts.tv_sec == g_bsec + 1 ? g_bcur : 0;
	UNLOCK;
	return b * 8 > INT_MAX ? INT_MAX : (jint)(b * 8);
}

static int rec_start(JNIEnv *e, jstring path, int id, int ch, int pb)
{
	sess_t *s = sopen(e, id);
	if (!s || ch < 0 || ch >= MAXCH) return -1;
	strm_t *st = pb ? &s->pb : &s->live[ch];
	LOCK; int ok = st->running && (!pb || st->ch == ch); UNLOCK;
	FILE *f = ok ? rec_open(e, path, pb ? "playback" : "live", ch) : NULL;
	if (!f) return -1;
	LOCK; if (st->rec) fclose(st->rec); st->rec = f; UNLOCK;
	return 0;
}

static int rec_stop(int id, int ch, int pb)
{
	LOCK;
	sess_t *s = sfind(id);
	strm_t *st = !s || ch < 0 || ch >= MAXCH ? NULL : pb ? &s->pb : &s->live[ch];
	if (st && st->rec) { fclose(st->rec); st->rec = NULL; }
	UNLOCK;
	slog("device %d channel %d: %s record stopped", id, ch, pb ? "playback" : "live");
	return st ? 0 : -1;
}

FN(jint, nativeStartLiveRecord), jstring path, jint id, jint ch, jint type) { return rec_start(e, path, id, ch, 0); }
FN(jint, nativeStopLiveRecord), jint id, jint ch) { return rec_stop(id, ch, 0); }
FN(jint, nativeStartPlaybackRecord), jstring path, jint id, jint ch, jint type) { return rec_start(e, path, id, ch, 1); }
FN(jint, nativeStopPlaybackRecord), jint id, jint ch) { return rec_stop(id, ch, 1); }

/* ---------- remote playback ---------- */

/* recordings: every record_minutes from midnight up to now, cut to the asked range */
FN(jint, nativeRFSSearchStart), jobject obj, jint id, jint ch, jint sY, jint sMo, jint sD, jint sH, jint sMi, jint sS,
	jint eY, jint eMo, jint eD, jint eH, jint eMi, jint eS)
{
	rec_t rc;
	if (chan_of(e, id, ch, &rc) || !obj) return -1;
	jmethodID m = mid(e, obj, "PlaybackRFSCallback", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
		"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V");
	if (!m) return -1;
	long long L = rc.seg_min * 60LL, from = mk(sY, sMo, sD, sH, sMi, sS), to = mk(eY, eMo, eD, eH, eMi, eS);
	long long now = now_ms() / 1000;
	int n = 0;
	for (long long t = from - from % L; rc.disks > 0 && t < to && t < now && n < 2000; t += L) {
		long long fs = t > from ? t : from, fe = t + L < to ? t + L : to;
		if (fe > now) fe = now;
		if (fe <= fs) continue;
		char name[64], se[32], sc[32], ee[32], ec[32], d[24];
		fmt(d, sizeof d, "%Y%m%d_%H%M%S", fs);
		snprintf(name, sizeof name, "rec_ch%02d_%s_%lld", ch + 1, d, fe - fs);
		fmt(se, sizeof se, "%m-%d-%Y %H : %M : %S", fs); fmt(sc, sizeof sc, "%Y-%m-%d %H : %M : %S", fs);
		fmt(ee, sizeof ee, "%m-%d-%Y %H : %M : %S", fe); fmt(ec, sizeof ec, "%Y-%m-%d %H : %M : %S", fe);
		jobject a[6] = {(*e)->NewStringUTF(e, name), (*e)->NewStringUTF(e, (t / L) % 4 == 3 ? "Motion" : "Normal"),
			(*e)->NewStringUTF(e, se), (*e)->NewStringUTF(e, sc), (*e)->NewStringUTF(e, ee), (*e)->NewStringUTF(e, ec)};
		(*e)->CallVoidMethod(e, obj, m, a[0], a[1], a[2], a[3], a[4], a[5], (jint)((fe - fs) * 16 * 1024 > INT_MAX ? INT_MAX : (fe - fs) * 16 * 1024));
		clearex(e);
		for (int k = 0; k < 6; k++) (*e)->DeleteLocalRef(e, a[k]);
		n++;
	}
	slog("device %d channel %d: search %04d-%02d-%02d %02d:%02d - %04d-%02d-%02d %02d:%02d -> %d recordings",
		id, ch, sY, sMo, sD, sH, sMi, eY, eMo, eD, eH, eMi, n);
	return n;
}

FN(jint, nativePlayBackOpen), jstring jname, jstring folder, jint id, jint ch, jint Y, jint Mo, jint D, jint h, jint mi,
	jint sec, jint sub)
{
	char name[128];
	int fc, y, mo, d, hh, mm, ss;
	long long len;
	jstr(e, jname, name, sizeof name);
	rec_t rc;
	if (chan_of(e, id, ch, &rc)) return -1;
	if (sscanf(name, "rec_ch%d_%4d%2d%2d_%2d%2d%2d_%lld", &fc, &y, &mo, &d, &hh, &mm, &ss, &len) != 8 || len <= 0) return -1;
	sess_t *s = sopen(e, id);
	if (!s) return -1;
	pb_close(s);
	long long fs = mk(y, mo, d, hh, mm, ss) * 1000, fe = fs + len * 1000, t0 = mk(Y, Mo, D, h, mi, sec) * 1000;
	LOCK;
	strm_t *st = &s->pb;
	st->open = 1; st->ch = ch; st->play = 0; st->end = 0; st->sub = sub;
	st->fs = fs; st->fe = fe; st->t0 = t0;
	st->pos = t0 < fs ? fs : t0 >= fe ? fe - 100 : t0;
	UNLOCK;
	slog("device %d channel %d: playback open %s at %04d-%02d-%02d %02d:%02d:%02d sub=%d", id, ch, name, Y, Mo, D, h, mi, sec, sub);
	return 0;
}

FN(jint, nativePlayBackStart), jobject obj, jint id, jint ch)
{
	sess_t *s = sopen(e, id);
	if (!s || !obj) return -1;
	LOCK;
	strm_t *st = &s->pb;
	int ok = st->open && st->ch == ch, run = st->running, sub = st->sub;
	if (ok) st->play = 1;
	UNLOCK;
	slog("device %d channel %d: playback start -> %d", id, ch, ok ? 0 : -1);
	if (!ok) return -1;
	return run ? 0 : start_strm(e, st, 1, obj, NULL, ch, sub ? 1 : 0);
}

FN(jint, nativePlayBackPause), jint id)
{
	sess_t *s = sopen(e, id);
	LOCK; int ok = s && s->pb.open; if (ok) s->pb.play = 0; UNLOCK;
	slog("device %d: playback pause -> %d", id, ok ? 0 : -1);
	return ok ? 0 : -1;
}

FN(jint, nativePlayBackSeek), jint id, jint Y, jint Mo, jint D, jint h, jint mi, jint sec)
{
	sess_t *s = sopen(e, id);
	long long t = mk(Y, Mo, D, h, mi, sec) * 1000;
	LOCK;
	strm_t *st = s ? &s->pb : NULL;
	int ok = st && st->open;
	if (ok) {
		st->pos = t < st->fs ? st->fs : t >= st->fe ? st->fe - 100 : t;
		st->end = 0;
		if (st->running) st->play = 1;
	}
	UNLOCK;
	slog("device %d: playback seek %04d-%02d-%02d %02d:%02d:%02d -> %d", id, Y, Mo, D, h, mi, sec, ok ? 0 : -1);
	return ok ? 0 : -1;
}

FN(void, nativePlayBackStop), jint id, jint ch)
{
	LOCK; sess_t *s = sfind(id); int mine = s && s->pb.open && s->pb.ch == ch; UNLOCK;
	if (!mine) return;
	stop_strm(&s->pb);
	LOCK; s->pb.play = 0; UNLOCK;
	slog("device %d channel %d: playback stop", id, ch);
}

FN(void, nativePlayBackClose), jint id, jint ch)
{
	LOCK; sess_t *s = sfind(id); int mine = s && s->pb.open && s->pb.ch == ch; UNLOCK;
	if (mine) pb_close(s);
	slog("device %d channel %d: playback close", id, ch);
}

FN(jint, nativeIsPlaybackOpen), jint id, jint ch)
{
	sess_t *s = sopen(e, id);
	LOCK; int r = s && s->pb.open && s->pb.ch == ch ? 0 : -1; UNLOCK;
	return r;
}

/* ---------- PTZ ---------- */

static int ptz(JNIEnv *e, int id, int ch, const char *cmd, int v, int kind)
{
	sess_t *s = sopen(e, id);
	int ret = -1;
	LOCK;
	rec_t *r = rec_of(s);
	if (r && s->ptz && r->ptz && ch >= 0 && ch < r->channels) {
		ptz_t *p = &r->pt[ch];
		ret = 0;
		if (kind == 0) p->speed = v;                                /* a straight move: the speed */
		else if (kind == 2) p->presets[v & 255] = 1;                /* preset set, del, go */
		else if (kind == 3) p->presets[v & 255] = 0;
		else if (kind == 4) ret = p->presets[v & 255] ? 0 : -1;
		else if (kind == 5 || kind == 6) p->scan = kind == 5;
		if (kind >= 2 && kind <= 4) p->preset = v;
		if (!ret) CP(p->last, cmd);
	}
	UNLOCK;
	slog("device %d channel %d: ptz %s %d -> %d", id, ch, cmd, v, ret);
	return ret;
}

FN(jint, nativePTZOpen), jint id) { sess_t *s = sopen(e, id); LOCK; rec_t *r = rec_of(s); int ok = r && r->ptz; if (ok) s->ptz = 1; UNLOCK; return ok ? 0 : -1; }
FN(jint, nativePTZClose), jint id) { LOCK; sess_t *s = sfind(id); if (s) s->ptz = 0; UNLOCK; return s ? 0 : -1; }
#define PTZ(n, cmd, kind) FN(jint, n), jint id, jint ch, jint v) { return ptz(e, id, ch, cmd, v, kind); }
#define PRESET(n, cmd, kind) FN(jint, n), jint v, jint id, jint ch) { return ptz(e, id, ch, cmd, v, kind); }
PTZ(nativePTZUp, "up", 0) PTZ(nativePTZDown, "down", 0) PTZ(nativePTZLeft, "left", 0) PTZ(nativePTZRight, "right", 0)
PTZ(nativePTZUpLeft, "upleft", 1) PTZ(nativePTZUpRight, "upright", 1)
PTZ(nativePTZDownLeft, "downleft", 1) PTZ(nativePTZDownRight, "downright", 1)
PTZ(nativePTZStop, "stop", 1) PTZ(nativePTZZoomIn, "zoomin", 1) PTZ(nativePTZZoomOut, "zoomout", 1)
PTZ(nativePTZFocusFar, "focusfar", 1) PTZ(nativePTZFocusNear, "focusnear", 1)
PTZ(nativePTZIrisOpen, "irisopen", 1) PTZ(nativePTZIrisClose, "irisclose", 1)
PRESET(nativePTZPresetSet, "presetset", 2) PRESET(nativePTZPresetDel, "presetdel", 3)
PRESET(nativePTZPresetInvoke, "presetgo", 4) PRESET(nativePTZScanStart, "scanstart", 5) PRESET(nativePTZScanStop, "scanstop", 6)

/* ---------- push and arming ---------- */

FN(jint, nativeAddPushTokenToServer), jint id, jstring token)
{
	sess_t *s = sopen(e, id);
	char t[256];
	jstr(e, token, t, sizeof t);
	LOCK;
	rec_t *r = rec_of(s);
	int ok = r && r->push && t[0];
	if (ok) {
		CP(r->token, t);
		unsigned long long h = fnv(r->uid[0] ? r->uid : r->serial, t);
		r->handle = (int)(h % 900000) + 100000;
		snprintf(r->key, sizeof r->key, "%016llX", fnv(t, r->serial));
	}
	UNLOCK;
	slog("device %d: push token %s -> %d", id, t, ok ? 0 : -1);
	return ok ? 0 : -1;
}

FN(jint, nativeRemovePushTokenFromServer), jint id, jstring token)
{
	sess_t *s = sopen(e, id);
	LOCK;
	rec_t *r = rec_of(s);
	if (r) { r->token[0] = 0; r->key[0] = 0; r->handle = 0; }
	UNLOCK;
	slog("device %d: push removed -> %d", id, r ? 0 : -1);
	return r ? 0 : -1;
}

FN(jstring, nativeGetPushUID), jint id)
{
	sess_t *s = sopen(e, id);
	char u[64] = "";
	LOCK; rec_t *r = rec_of(s); if (r && r->token[0]) CP(u, r->uid[0] ? r->uid : r->serial); UNLOCK;
	return (*e)->NewStringUTF(e, u);
}

FN(jint, nativeGetPushHandle), jint id)
{
	sess_t *s = sopen(e, id);
	LOCK; rec_t *r = rec_of(s); int h = r && r->token[0] ? r->handle : -1; UNLOCK;
	return h;
}

FN(jstring, nativeGetPushUIDKey), jint id)
{
	sess_t *s = sopen(e, id);
	char k[24] = "";
	LOCK; rec_t *r = rec_of(s); if (r && r->token[0]) CP(k, r->key); UNLOCK;
	return (*e)->NewStringUTF(e, k);
}

static int arm(JNIEnv *e, int id, int v)
{
	sess_t *s = sopen(e, id);
	LOCK; rec_t *r = rec_of(s); int ret = r ? v < 0 ? r->cur.arm : (r->cur.arm = v, 0) : -1; UNLOCK;
	if (v >= 0) slog("device %d: arm state %d -> %d", id, v, ret);
	return ret;
}
FN(jint, nativeGetArmTypeFromServer), jint id) { return arm(e, id, -1); }
FN(jint, nativeSetOutArm), jint id) { return arm(e, id, 0); }
FN(jint, nativeSetHomeArm), jint id) { return arm(e, id, 1); }
FN(jint, nativeSetDisarm), jint id, jint category) { return arm(e, id, 2); }

/* ---------- LAN search and the push server's packets ---------- */

FN(jint, nativeDeviceSearchOpen), jobject obj)
{
	ensure_init();
	LOCK;
	if (g_search) (*e)->DeleteGlobalRef(e, g_search);
	g_search = obj ? (*e)->NewGlobalRef(e, obj) : NULL;
	UNLOCK;
	return obj ? 0 : -1;
}

FN(jint, nativeDeviceSearchStart))
{
	LOCK; jobject o = g_search ? (*e)->NewLocalRef(e, g_search) : NULL; int n = g_nrec; UNLOCK;
	jmethodID m = mid(e, o, "deviceSearchCallback", "([BLjava/lang/String;Ljava/lang/String;Ljava/lang/String;II)V");
	if (!m) { if (o) (*e)->DeleteLocalRef(e, o); return -1; }
	int found = 0;
	for (int i = 0; i < n; i++) {
		LOCK; rec_t r = R[i]; UNLOCK;
		if (!r.search) continue;
		char dt[64];
		devtype(&r, dt, sizeof dt);
		jobject a[4] = {gbk(e, r.name), (*e)->NewStringUTF(e, r.addr), (*e)->NewStringUTF(e, r.uid), (*e)->NewStringUTF(e, dt)};
		(*e)->CallVoidMethod(e, o, m, a[0], a[1], a[2], a[3], r.port, r.channels);
		clearex(e);
		for (int k = 0; k < 4; k++) (*e)->DeleteLocalRef(e, a[k]);
		found++;
	}
	(*e)->DeleteLocalRef(e, o);
	slog("search found %d recorders", found);
	return 0;
}

FN(jint, nativeDeviceSearchStop)) { return 0; }

FN(jint, nativeDeviceSearchClose))
{
	LOCK; if (g_search) (*e)->DeleteGlobalRef(e, g_search); g_search = NULL; UNLOCK;
	return 0;
}

/* the packet is the UTF-8 text itself, both ways */
FN(jbyteArray, nativeEncodeUDPPacket), jstring s)
{
	return s ? jbytes(e, s, "UTF-8") : (*e)->NewByteArray(e, 0);
}

FN(jbyteArray, nativeDecodeUDPPacket), jbyteArray data, jint len)
{
	int n = data ? (*e)->GetArrayLength(e, data) : 0;
	if (len < n) n = len < 0 ? 0 : len;
	jbyteArray b = (*e)->NewByteArray(e, n);
	jbyte *p = n ? (*e)->GetByteArrayElements(e, data, NULL) : NULL;
	if (p) { (*e)->SetByteArrayRegion(e, b, 0, n, p); (*e)->ReleaseByteArrayElements(e, data, p, JNI_ABORT); }
	return b;
}
